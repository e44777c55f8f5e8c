/*
 * Ranking tab made of rank_id, rank_name and index text plus one page of SchoolInfo entries with
 * their pagesize, break_count and total; SchoolRankTabList and SchoolIndexListModel list these.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.io.Serializable;
import java.util.List;

public class SchoolRankItem extends BaseDataProvider implements Serializable {

    public String rank_id = "";
    public String rank_name = "";
    public String index = "";
    public List<SchoolInfo> school_list;
    public String pagesize = "";
    public String break_count = "";
    public String total = "";
}
