/*
 * City record whose fields default to empty strings; school_count is text, so Integer.parseInt on
 * an unassigned value throws NumberFormatException.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class CityInfoModel extends BaseDataProvider
{
	public String city_id        = "";
	public String city_name      = "";
	public String school_count   = "";
}
