/*
 * Callback for clicks that MyAppTitle routes to its left side.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.View;

public interface OnLeftButtonClickListener {
	public void onLeftButtonClick(View v);
}
