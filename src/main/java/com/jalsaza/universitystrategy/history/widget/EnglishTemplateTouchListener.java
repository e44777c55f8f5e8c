/*
 * Touch handler that lets the user drag the template's content layout up and down by rewriting its
 * top margin. The grab offset is stored in the template between events.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class EnglishTemplateTouchListener implements View.OnTouchListener {
    final ViewEglishTample template;

    EnglishTemplateTouchListener(ViewEglishTample template) {
        this.template = template;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int eventY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams originLp = (RelativeLayout.LayoutParams) this.template.contentLayout
                        .getLayoutParams();
                // This is the finger's offset from the current top margin, so the layout moves
                // with the finger instead of snapping its top to the touch point. For example, a
                // margin of 300 and a touch at 500 give an offset of 200.
                template.pageOffset = eventY - originLp.topMargin;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.template.contentLayout
                        .getLayoutParams();

                System.out.println("aboveTop:" + this.template.contentTop);

                // A move is applied only while the new top stays strictly between 200 and 1400 px.
                // With an offset of 200, rawY 1700 would give 1500, so it is ignored.
                if ((200 < eventY - this.template.pageOffset) && (1400 > eventY - this.template.pageOffset)) {
                    lp.topMargin = eventY - this.template.pageOffset;
                    lp.bottomMargin = -250;
                    this.template.contentLayout.setLayoutParams(lp);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        this.template.rootLayout.invalidate();
        return true;
    }
}
