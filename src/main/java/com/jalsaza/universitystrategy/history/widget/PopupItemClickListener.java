/*
 * Click handler for the menu rows of QuestionPopupWindow. It dismisses the popup first, then maps
 * the clicked view's id to item index 0, 1 or 2 and reports that item together with the popup's
 * subject.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.View;

/**
 * 菜单项点击事件
 */
class PopupItemClickListener implements View.OnClickListener {
	final QuestionPopupWindow popup;

	PopupItemClickListener(QuestionPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		this.popup.dismiss();
		int id = v.getId();
		// An id that matches no case only dismisses the popup.
		switch (id) {
		case 2131165852:
		case 2131165854:
			popup.listener
					.onPopupItemClick(popup.items.get(0), 0, popup.subject);
			break;
		case 2131165582:
		case 2131165856:
			popup.listener
					.onPopupItemClick(popup.items.get(1), 1, popup.subject);
			break;
		case 2131165858:
			popup.listener
					.onPopupItemClick(popup.items.get(2), 2, popup.subject);
			break;
		}
	}
}
