/*
 * One page of EverydayInfo entries whose total, pagesize and break_count are text defaulting to
 * empty, while list stays null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class EverydayListModel extends BaseDataProvider
{
	
	 public String total     = "";
	 public String   pagesize       = "";
	 public String  break_count     = "";
	public List<EverydayInfo> list;
}
