/*
 * One major in the selection list, holding its name, id and the selected state that drives the
 * check icon.
 */
package com.jalsaza.universitystrategy.history.widget;

// 专业筛选项的实体类
class MajorSelectItem {
	public String name;
	public String id;
	public boolean selected;
	final ViewMajorSelectIndex indexView;

	MajorSelectItem(ViewMajorSelectIndex indexView) {
		this.indexView = indexView;
	}
}
