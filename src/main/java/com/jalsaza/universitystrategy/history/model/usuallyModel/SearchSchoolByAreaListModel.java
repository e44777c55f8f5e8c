/*
 * Groups top_school_list of SchoolInfo with two CityInfoModel lists, city_school_info and
 * hot_city; all three are null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class SearchSchoolByAreaListModel extends BaseDataProvider {
    public List<SchoolInfo> top_school_list;
    public List<CityInfoModel> city_school_info;
    public List<CityInfoModel> hot_city;
}
