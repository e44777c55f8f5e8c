/*
 * Page of SchoolInfo entries whose pagesize, break_count and total are text defaulting to empty;
 * school_list is null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class SchoolRankList extends BaseDataProvider {

    public String pagesize = "";
    public String break_count = "";
    public String total = "";
    public List<SchoolInfo> school_list;

}
