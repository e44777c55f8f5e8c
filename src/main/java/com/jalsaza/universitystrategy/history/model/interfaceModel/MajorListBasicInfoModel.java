/*
 * Summary of one major in a list: its id, name, average salary and employment rank, all kept as
 * strings.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class MajorListBasicInfoModel extends BaseDataProvider {
    public String major_id;
    public String major_name;
    public String salary_avg;
    public String employ_rank;
}
