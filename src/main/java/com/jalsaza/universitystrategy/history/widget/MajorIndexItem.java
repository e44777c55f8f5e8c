/*
 * One major category for the index list: its display name, id and whether it is selected.
 */
package com.jalsaza.universitystrategy.history.widget;

// 专业索引的实体类
class MajorIndexItem {
	public String name;
	public String id;
	public boolean selected;
	final ViewMajorSelectIndex indexView;

	MajorIndexItem(ViewMajorSelectIndex indexView) {
		this.indexView = indexView;
	}
}
