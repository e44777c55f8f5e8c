/*
 * Holds one forecast question: its number, answer statistics, a list of options, and its title,
 * answer and explanation, each kept as a list of content pieces.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class ForecastQuestionQuestionsDataModel extends BaseDataProvider {
    public String id;
    public String number;//题目编号
    public String is_choice;//是否可以多选    1=多选   0=单选
    public String total_answered;//总共回答数
    /**
     * Kept as a String like the other counters, so callers must parse it before doing any
     * arithmetic.
     */
    public String correct_percent;
    public String freq_error_option;//选项id
    public List<ForecastQuestionOptionContentDataModel> title;
    public List<ForecastQuestionOptionDataModel> option;
    public List<ForecastQuestionOptionContentDataModel> answer;
    public String source;
    public List<ForecastQuestionOptionContentDataModel> explain;
    public String extra_info;
}
