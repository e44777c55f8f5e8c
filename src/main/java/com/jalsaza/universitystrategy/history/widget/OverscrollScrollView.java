/*
 * A scroll view bound to a CustomPullToRefreshScrollView. It keeps its normal overscroll result
 * but also passes every overscroll delta and the content's scroll range to the pull-to-refresh
 * library's OverscrollHelper.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.OverscrollHelper;

@TargetApi(9)
final class OverscrollScrollView extends CustomScrollView {

	final CustomPullToRefreshScrollView pullToRefreshView;

	public OverscrollScrollView(CustomPullToRefreshScrollView pullToRefreshView, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pullToRefreshView = pullToRefreshView;
	}

	/**
	 * Child height minus the inner height, floored at 0. Example: a 1500 child in a 1000 view with
	 * 20 top and 20 bottom padding gives 1500 - 960 = 540. No child gives 0.
	 */
	private int getOverscrollRange() {
		if (getChildCount() > 0) {
			return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
		}

		return 0;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

		// Does all of the hard work...
		OverscrollHelper.overScrollBy(pullToRefreshView, deltaX, scrollX, deltaY, scrollY, getOverscrollRange(), isTouchEvent);

		return returnValue;
	}

}
