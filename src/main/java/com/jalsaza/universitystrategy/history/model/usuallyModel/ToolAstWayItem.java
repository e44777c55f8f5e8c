/*
 * Entry of type, way and name strings, each empty by default.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class ToolAstWayItem extends BaseDataProvider
{
	public String type = "";
	public String way = "";
	public String name = "";
}
