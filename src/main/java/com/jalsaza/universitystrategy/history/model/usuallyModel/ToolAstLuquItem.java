/*
 * Pairs batch and range strings, each empty by default.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class ToolAstLuquItem extends BaseDataProvider
{
	public String batch = "";
	public String range = "";
}
