/*
 * Receives the new and old scroll positions after a scroll change.
 */
package com.jalsaza.universitystrategy.history.widget;

public interface ScrollListener {
	public void onScrollChanged(int x, int y, int oldx, int oldy);
}
