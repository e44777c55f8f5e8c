/*
 * Opens SchoolInfoActivity for the uni_id captured when its row was bound, passing it under
 * UNI_ID_FLAG, and ignores taps that ClickThrottle.isRapidClick reports as rapid.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.view.View;

import com.jalsaza.universitystrategy.history.util.ClickThrottle;

class VolunteerItemClickListener implements View.OnClickListener {
	final VolunteerAdapter adapter;
	private final String uniId;
	VolunteerItemClickListener(VolunteerAdapter volunteerAdapter, String uniID){
		this.adapter=volunteerAdapter;
		this.uniId=uniID;
	}
@Override
	public void onClick(View v) {
		if (!ClickThrottle.isRapidClick()) {
			Intent intent = new Intent(adapter.activity, SchoolInfoActivity.class);
			intent.putExtra(SchoolInfoActivity.UNI_ID_FLAG, uniId);
			adapter.activity.startActivity(intent); 
		}

	}

}
