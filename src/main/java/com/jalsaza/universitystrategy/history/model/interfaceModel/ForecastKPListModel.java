/*
 * A per-kp statistics row held entirely as strings; it extends nothing, so it has no
 * BaseDataProvider members.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class ForecastKPListModel {
    public String kp_id;
    public String kp_name;
    public String kp_ctype;
    public String kp_question_num;
    public String kp_user_completed_num;
    public String kp_accruacy;
    public String kp_attendance_rate;
    public String kp_difficulty;
    public String kp_sub_num;
}
