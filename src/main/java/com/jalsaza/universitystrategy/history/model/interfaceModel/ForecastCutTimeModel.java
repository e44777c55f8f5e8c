/*
 * Two remaining-time values, disappear_remaining and appear_remaining, kept as strings for callers
 * to parse.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class ForecastCutTimeModel extends BaseDataProvider {

    public String disappear_remaining;
    public String appear_remaining;


}
