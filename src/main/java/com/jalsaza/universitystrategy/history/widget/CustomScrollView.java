/*
 * ScrollView subclass that adds nothing beyond the two standard constructors.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Refreshable view of CustomPullToRefreshScrollView.
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
