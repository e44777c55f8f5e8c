/*
 * Sends the title bar's left button to SelectAreaActivity.onBackPressed, which finishes the screen
 * without posting any area change.
 */
package com.jalsaza.universitystrategy.history.app;

import android.view.View;

import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;

class AreaBackClickListener implements OnLeftButtonClickListener {
	final SelectAreaActivity activity;

	AreaBackClickListener(SelectAreaActivity selectAreaActivity) {
		this.activity = selectAreaActivity;
	}

	@Override
	public void onLeftButtonClick(View v) {
		activity.onBackPressed();
	}

}
