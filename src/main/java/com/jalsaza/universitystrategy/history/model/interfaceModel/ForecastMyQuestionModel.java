/*
 * A date and num pair, both strings; its response returns them as a list.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class ForecastMyQuestionModel extends BaseDataProvider {

    public String date;
    public String num;

}
