/*
 * Scroll view that forwards each new vertical scroll offset to one OnScrollListener after the
 * normal scroll handling.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to an OnScrollListener.
 */
public class MyFloatScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public MyFloatScrollView(Context context) {
		super(context);
	}

	public MyFloatScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// t is the new vertical offset. The horizontal and old values are not passed on.
			onScrollListener.onScroll(t);
		}
	}
}
