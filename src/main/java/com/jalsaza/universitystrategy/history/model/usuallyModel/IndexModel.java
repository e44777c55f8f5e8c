/*
 * Index payload that groups title, year, province, news and ad strings, all empty by default, with
 * news_list of NewsItemModel, which stays null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class IndexModel extends BaseDataProvider
{
	public String title = "";
	public String current_year = "";
	public String days = "";
	public String prov_id = "";
	public String prov_name = "";
	public String subtype = "";

	public String news_title = "";
	public String news_id = "";

	public String youhui_url = "";
	public String ad_title = "";
	public String ad_url = "";

	public List<NewsItemModel> news_list;
}
