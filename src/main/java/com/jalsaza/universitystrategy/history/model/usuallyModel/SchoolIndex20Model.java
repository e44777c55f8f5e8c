/*
 * Pairs tag_list of SchoolTagModel with school_list of SchoolInfo; both are null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class SchoolIndex20Model extends BaseDataProvider
{
	public List<SchoolTagModel> tag_list;
	public List<SchoolInfo> school_list;
}
