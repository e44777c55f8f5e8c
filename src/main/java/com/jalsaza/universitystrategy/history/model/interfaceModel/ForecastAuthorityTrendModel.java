/*
 * One trend point, a year and a count, both strings to parse before any numeric use.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class ForecastAuthorityTrendModel extends BaseDataProvider {

    public String year;
    public String count;


}
