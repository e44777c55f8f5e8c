/*
 * Province id and name pair, both empty strings by default.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class ProvInfoModel extends BaseDataProvider
{
	public String prov_id = "";
	public String prov_name = "";
}
