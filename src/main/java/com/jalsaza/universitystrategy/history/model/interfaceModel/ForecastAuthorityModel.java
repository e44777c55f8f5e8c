/*
 * Statistics for one kp within a subject: rate, difficulty and familiarity strings, a trend of
 * counts per year, and earlier question types grouped by year.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class ForecastAuthorityModel extends BaseDataProvider {

    public String subject_id;
    public String kp_id;
    public String kp_name;
    public String kp_attendance_rate;
    public String kp_difficulty;
    public String kp_familiar_type;

    public List<ForecastAuthorityTrendModel> kp_trend;
    public List<ForecastAuthorityPreviousTypeModel> kp_previous_type;
}
