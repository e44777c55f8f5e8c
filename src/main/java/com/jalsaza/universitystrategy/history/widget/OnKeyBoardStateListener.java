/*
 * Receives a keyboard state as an integer code.
 */
package com.jalsaza.universitystrategy.history.widget;

public interface OnKeyBoardStateListener {

	public void OnKeyBoardState(int state);
}
