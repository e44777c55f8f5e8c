/*
 * Touch handler that SubjectPopupWindow attaches to its content view. It reports a cancel and
 * closes the popup when a touch ends above the subject selector.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.MotionEvent;
import android.view.View;

import com.jalsaza.universitystrategy.history.R;

/**
 * Same outside-touch rule as OutsideTouchDismissListener. It also reports position -1, id -1 and
 * an empty name (cancel) to the listener before dismissing.
 */
class SubjectPopupTouchListener implements View.OnTouchListener {
    final SubjectPopupWindow popup;

    SubjectPopupTouchListener(SubjectPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no content view, every touch is still consumed but otherwise ignored.
        if (this.popup.contentView != null) {
            int topHeight = 0;
            try {
                topHeight = this.popup.contentView.findViewById(R.id.content_selector_layout).getTop();
            } catch (Exception e) {
                e.printStackTrace();
                if (popup.listener != null)
                    popup.listener.OnForecastSubjectClick(v, -1, -1, "");
                this.popup.dismiss();
            }
            // event.getY is measured in the coordinates of the view receiving the touch, here the
            // content view, and is compared directly with the selector's top.
            int touchY = (int) event.getY();
            if ((event.getAction() == MotionEvent.ACTION_UP) && (touchY < topHeight)) {
                if (popup.listener != null)
                    popup.listener.OnForecastSubjectClick(v, -1, -1, "");
                this.popup.dismiss();
            }
        }
        return true;
    }
}
