/*
 * Touch handler that dismisses SubjectPopupWindow when a touch lifts above the top of its selector
 * layout. It also dismisses at once if that layout's position cannot be read.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.MotionEvent;
import android.view.View;

import com.jalsaza.universitystrategy.history.R;

class OutsideTouchDismissListener implements View.OnTouchListener {
	final SubjectPopupWindow popup;

	OutsideTouchDismissListener(SubjectPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (this.popup.contentView != null) {
			int topHeight = 0;
			try {
				topHeight = this.popup.contentView.findViewById(R.id.content_selector_layout).getTop();
			} catch (Exception e) {
				e.printStackTrace();
				this.popup.dismiss();
			}
			int touchY = (int) event.getY();
			// With the selector's top at 400, a lift at y 250 dismisses the popup and a lift at y
			// 500 does not.
			if ((event.getAction() == MotionEvent.ACTION_UP) && (touchY < topHeight)) {
				this.popup.dismiss();
			}
		}
		return true;
	}
}
