/*
 * The intercept decision uses travel totals that are reset on each ACTION_DOWN, so a single
 * jittery move does not decide the gesture.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 水平滑动距离大于垂直滑动距离时不拦截触摸事件，交给外层处理
 */
public class mScollviewInViewPager extends ScrollView {

	public mScollviewInViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	private float lastX;
	private float lastY;
	private float moveY;
	private float moveX;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveY = 0f;
			moveX = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float thisX = ev.getX();
			float thisY = ev.getY();
			moveX += Math.abs(thisX - lastX);
			moveY += Math.abs(thisY - lastY);
			lastX = thisX;
			lastY = thisY;

			// Example: moves of (5,2) then (3,4) give totals of 8 and 6, so the gesture is passed
			// on. Ties fall through to the normal ScrollView logic.
			if (moveX > moveY) {
				return false;
			}

			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
