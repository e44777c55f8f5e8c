/*
 * News entry of six strings that default to empty; both IndexModel and NewsTabItemModel hold lists
 * of it.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class NewsItemModel  extends BaseDataProvider
{
	public String news_id       = "";
	public String news_name      = "";
	public String news_img      = "";
	public String news_intro      = "";
	public String news_time      = "";
	public String news_url      = "";
}
