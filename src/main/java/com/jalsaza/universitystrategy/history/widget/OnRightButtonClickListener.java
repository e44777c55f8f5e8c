/*
 * Callback for clicks on MyAppTitle's right button.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.View;

public interface OnRightButtonClickListener {
	public void OnRightButtonClick(View v);
}
