/*
 * One page of schools offering a major: the page size, the total, a break count and the school
 * entries, with every count kept as a string.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class MajorQueryInfoAademyModel extends BaseDataProvider {
    public String pagesize;
    public String total;
    public String break_count;
    public List<MajorQueryAademyModelBaseModel> school_list;
}
