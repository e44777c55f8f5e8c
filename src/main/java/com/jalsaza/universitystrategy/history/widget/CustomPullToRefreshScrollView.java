/*
 * Pull-to-refresh container for a vertical scroll view. It builds an OverscrollScrollView, gives
 * it the library's scroll-view id, and tells the library when the content sits at its top or
 * bottom edge.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh around a CustomScrollView (an OverscrollScrollView, which reports over-scrolls).
 */
public class CustomPullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public CustomPullToRefreshScrollView(Context context) {
		super(context);
	}

	public CustomPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// The scroll view is handed this wrapper as well as the context.
		ScrollView scrollView = new OverscrollScrollView(this, context, attrs);
		scrollView.setId(com.handmark.pulltorefresh.library.R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A pull from the start is allowed only when the content is scrolled fully to the top.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View child = getRefreshableView().getChildAt(0);
		if (child != null) {
			// A pull from the end is allowed once the bottom is reached. A 2000px child in an
			// 800px view is ready at scrollY of 1200 or more. With no child it is never ready.
			return getRefreshableView().getScrollY() >= (child.getHeight() - getHeight());
		}
		return false;
	}
}
