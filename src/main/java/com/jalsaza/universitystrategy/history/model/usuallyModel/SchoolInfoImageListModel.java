/*
 * Image page holding a total count as text and a list of SchoolInfoImageList; unlike its elements,
 * this class does not extend BaseDataProvider.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class SchoolInfoImageListModel
{
	public String total ="";
	public List<SchoolInfoImageList> list;
}
