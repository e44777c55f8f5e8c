/*
 * The smallest content unit, a value string tagged with a type string, reused across question
 * parts.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class ForecastQuestionOptionContentDataModel extends BaseDataProvider {
    public String value;
    public String type;

}
