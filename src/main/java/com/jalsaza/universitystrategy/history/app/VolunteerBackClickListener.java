/*
 * Sends the title bar's left button to SearchVolunteerList.onBackPressed, which finishes the
 * results screen.
 */
package com.jalsaza.universitystrategy.history.app;

import android.view.View;

import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;

class  VolunteerBackClickListener implements OnLeftButtonClickListener{
	final SearchVolunteerList activity;
	VolunteerBackClickListener(SearchVolunteerList activity){
		this.activity=activity;
	}
@Override
	public void onLeftButtonClick(View v) {
		activity.onBackPressed();

	}

}
