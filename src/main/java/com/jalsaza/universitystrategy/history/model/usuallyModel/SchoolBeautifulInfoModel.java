/*
 * Entry of id, name, title and url strings, each empty by default.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class SchoolBeautifulInfoModel extends BaseDataProvider
{
	public String id   = "";
	public String name          = "";
	public String title          = "";
	public String url          = "";
}
