/*
 * One answer choice: a symbol string plus a list of its content units.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class ForecastQuestionOptionDataModel extends BaseDataProvider {
    public String symbol;
    public List<ForecastQuestionOptionContentDataModel> content;

}
