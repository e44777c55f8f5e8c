package com.jalsaza.universitystrategy.history.widget;

/**
 * type 0 deletes (index -1), type 2 inserts the emoji at index given as text.
 */
public interface OnInputViewClickListener {
	public void onInputViewClick(int type, int index, CharSequence text);
}
