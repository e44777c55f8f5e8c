/*
 * Tab container holding ads_img and ads_href strings plus tab_list of NewsTabItemModel, which
 * stays null until set.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class NewsTabListModel extends BaseDataProvider
{
	public String ads_img        = "";
	public String ads_href	= "";
	public List<NewsTabItemModel> tab_list;
}
