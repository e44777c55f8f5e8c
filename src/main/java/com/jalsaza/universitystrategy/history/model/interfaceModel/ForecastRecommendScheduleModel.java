/*
 * Holds two string lists: the begin periods and the stop periods of a recommended schedule.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import java.util.List;

public class ForecastRecommendScheduleModel {
    public List<String> begin_period;
    public List<String> stop_period;
}
