/*
 * Wraps rank_list of SchoolRankItem tabs, which is null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class SchoolRankTabList extends BaseDataProvider {

    public List<SchoolRankItem> rank_list;
}
