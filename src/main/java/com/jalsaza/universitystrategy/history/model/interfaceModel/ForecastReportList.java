/*
 * One entry of a forecast report: a question id, its result and its sequence number.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class ForecastReportList extends BaseDataProvider {
    public String qid;
    public String result;
    public String seq_num;
}
