/*
 * Forecast report for one knowledge point: its question count, a comparison accuracy, the user's
 * accuracy, correct count and ranking, and the per-question result list.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class ForecastReportModel extends BaseDataProvider {
    public String kp_id;
    public String kp_question_num;
    public String kp_yoy_accuracy;
    public String user_accuracy;
    public String user_correct_num;
    public List<ForecastReportList> user_question_list;
    public String user_ranking;
}
