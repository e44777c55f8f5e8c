/*
 * Basic detail of one major: name, id, degree, study length, introduction, average salary,
 * employment rank, and whether the user has added it to favorites.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class MajorQueryDetailBasicModel extends BaseDataProvider {
    public String major_name;
    public String major_id;
    public String degree;//学历
    public String study_time;//学习时长
    public String intro;
    public String salary_avg;
    public String employ_rank;
    public String is_focus; // 本专业是否被收藏, 1是0否
}
