/*
 * Receives the new vertical scroll offset from MyFloatScrollView.
 */
package com.jalsaza.universitystrategy.history.widget;

public interface OnScrollListener {
	public void onScroll(int scrollY);
}
