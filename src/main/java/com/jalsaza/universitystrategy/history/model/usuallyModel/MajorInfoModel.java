/*
 * Major record whose six fields default to empty strings; ChildMajorInfoListModel extends it, so
 * any field added here also appears on every child entry.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;


public class MajorInfoModel extends BaseDataProvider {
	public String major_id = "";
	public String major_name = "";
	public String study_time = "";
	public String major_type = "";
	public String major_tab_title = "";
	public String major_rank = "";

}
