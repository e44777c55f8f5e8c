/*
 * Page of ToolSpecialtyItemModel rows whose counters are text defaulting to empty, so
 * Integer.parseInt on an unset one throws NumberFormatException; list stays null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class ToolSpecialtyListModel extends BaseDataProvider
{
	public String     pagesize         = "";
	public String  break_count          = "";
	public String  total                = "";
	public List<ToolSpecialtyItemModel> list;
}
