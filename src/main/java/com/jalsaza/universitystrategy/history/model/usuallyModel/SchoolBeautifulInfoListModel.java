/*
 * Paged payload in which XiaoHuaList and XiaoCaoList share a single set of pagesize, break_count
 * and total counters; both lists are null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class SchoolBeautifulInfoListModel extends BaseDataProvider
{
	public String pagesize   = "";
	public String break_count     = "";
	public String total = "";
	public   List<SchoolBeautifulInfoModel> XiaoHuaList;
	public   List<SchoolBeautifulInfoModel> XiaoCaoList;
}
