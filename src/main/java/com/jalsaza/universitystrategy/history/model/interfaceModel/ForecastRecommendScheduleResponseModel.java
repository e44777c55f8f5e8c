/*
 * Response wrapper whose res carries the recommended begin and stop period lists.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class ForecastRecommendScheduleResponseModel extends InterfaceResponseBase {
    public ForecastRecommendScheduleModel res;
}
