// Stand-in for the outside swipe-to-delete list library (com.swipeList.ui.library): a ListView
// where a left swipe over a row opens that row's delete button (see SwipeAdapter) and a right
// swipe closes it; other touches work as in a ListView.
package com.swipeList.ui.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.swipeList.ui.library.adapter.SwipeAdapter;

public class SwipeListView extends ListView {

    private float downX;
    private float downY;
    private int downPosition;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (ev.getAction() == MotionEvent.ACTION_UP && getAdapter() instanceof SwipeAdapter) {
            float dx = ev.getX() - downX;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
            if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                ((SwipeAdapter) getAdapter()).setOpenPosition(dx < 0 ? downPosition : -1);
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
