/*
 * Holds one img_url string, empty by default.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class SchoolInfoImageList extends BaseDataProvider
{
	public String img_url ="";
}
