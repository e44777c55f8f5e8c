/*
 * Full record for one question: where and when it appeared, its type, difficulty and value, view
 * and answer counters, and lists of rich content.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class ForecastQuestionInfoModelNet extends BaseDataProvider {
    public String id;
    public String subject_id;
    public String province_id;
    public String year;
    public String province_name;
    public String subject_name;
    public String grade;
    public String kp_content;
    public String q_type;
    public String q_difficulty;
    public String q_value;
    public String paper_id;
    public String paper_name;
    public String seq_number;
    public String update_datetime;
    public String create_datetime;
    /**
     * view_num, correct_num and error_num are strings, so parse them before computing anything
     * from them.
     */
    public String view_num;
    public String correct_num;
    public String error_num;
    public String user_got_it;
    public String accuracy;
    public String group_id;
    public String flag;


    /**
     * main_topic, content, answer and analytical_step share the value-and-type content item, while
     * options adds a symbol for each choice.
     */
    public List<ForecastQuestionOptionContentDataModel> main_topic;
    public List<ForecastQuestionOptionDataModel> options;

    public List<ForecastQuestionOptionContentDataModel> content;
    public List<ForecastQuestionOptionContentDataModel> answer;
    public List<ForecastQuestionOptionContentDataModel> analytical_step;
}
