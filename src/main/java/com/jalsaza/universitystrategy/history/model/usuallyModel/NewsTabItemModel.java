/*
 * One news tab made of id, name and paging counters as text defaulting to empty, plus news_list of
 * NewsItemModel, which is null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class NewsTabItemModel extends BaseDataProvider
{
	public String tab_id        = "";
	public String tab_name      = "";
	public String total = "";
	public String pagesize       = "";
	public String break_count     = "";
	public List<NewsItemModel> news_list;
}
