/*
 * Salary breakdown for one major: an average plus five lists, namely the salary ladder by years,
 * ratios by salary, degree and experience, and the top cities.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class MajorQueryDetailSalaryModel extends BaseDataProvider {
    public String salary_avg;
    public List<MajorDetailSalaryStairBaseModel> salary_stair;
    public List<MajorDetailSalaryRatioBaseModel> salary_ratio;
    public List<MajorDetailDegreeRatioBaseModel> degree_ratio;
    public List<MajorDetailExperienceRatioBaseModel> experience_ratio;
    public List<MajorDetailCityTopBaseModel> city_top;
}
