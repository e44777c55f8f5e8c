/*
 * Opens the school detail screen for a tapped school row, passing its id under
 * SchoolInfoActivity.UNI_ID_FLAG.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Intent;
import android.view.View;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.SchoolInfoActivity;
import com.jalsaza.universitystrategy.history.util.ClickThrottle;

class SchoolItemClickListener implements View.OnClickListener{
	final SchoolItemView itemView;
	private final mBaseActivity activity;
	private final String uniId;
	SchoolItemClickListener(SchoolItemView itemView, mBaseActivity activity, String uniId){
		this.itemView = itemView;
		this.activity = activity;
		this.uniId = uniId;
	}
	@Override
	public void onClick(View v) {
		// Clicks that ClickThrottle reports as rapid are dropped, so quick repeated taps do not
		// start the screen again.
		if (ClickThrottle.isRapidClick()) {
			return;
		}
		Intent intent = new Intent(activity, SchoolInfoActivity.class);
		intent.putExtra(SchoolInfoActivity.UNI_ID_FLAG, uniId);
		activity.startActivity(intent);			
	}	
}
