/*
 * Tag id and name pair, both empty by default; SchoolIndex20Model holds a list of these.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class SchoolTagModel extends BaseDataProvider
{
	public String tag_id        = "";
	public String tag_name      = "";
}
