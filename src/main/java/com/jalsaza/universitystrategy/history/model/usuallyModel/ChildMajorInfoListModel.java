/*
 * A MajorInfoModel that adds child_major_list; the children are plain MajorInfoModel objects, so
 * the typed nesting stops one level down.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class ChildMajorInfoListModel extends MajorInfoModel
{
	public List<MajorInfoModel> child_major_list;
}
