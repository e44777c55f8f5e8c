/*
 * Pairs rank_list of SchoolRankItem with school_list of SchoolInfo; both are null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class SchoolIndexListModel extends BaseDataProvider
{
	public List<SchoolRankItem> rank_list;
	public List<SchoolInfo> school_list;
}
