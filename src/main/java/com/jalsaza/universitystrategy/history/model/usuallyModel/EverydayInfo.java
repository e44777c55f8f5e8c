/*
 * Image entry of id, title and url, each defaulting to an empty string.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class EverydayInfo extends BaseDataProvider
{
	public String img_id   = "";
	public String img_title = "";
	public String img_url        = "";
}
