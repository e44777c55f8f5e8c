/*
 * Handles clicks on a task row's action icon and is bound to one task id when it is created. Ids
 * 2, 11 and 12 open the phone-binding, medal and brush-face screens, and ids 6 and 7 go to the
 * community through the activity. Id 13 logs an analytics event and then opens the profile editor
 * in edit mode; any other id does nothing.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class UserMyGoldBrickShareListener implements View.OnClickListener {
	
	final UserMyGoldBrickActivity activity;
	private String id;

	public UserMyGoldBrickShareListener(final UserMyGoldBrickActivity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public void onClick(View view) {
		if ("2".equals(this.id)) {
			Intent intent = new Intent(activity, UserBindPhoneActivity.class);
			activity.startActivity(intent);
		} else if ("6".equals(this.id)) {
			activity.toCommunity();
		} else if ("7".equals(this.id)) {
			activity.toCommunity();
		} else if ("11".equals(this.id)) {
			Intent intent = new Intent(activity, UserCenterMedalActivity.class);
			activity.startActivity(intent);
		} else if ("12".equals(this.id)) {
			Intent intent = new Intent(activity, UserBrushFaceActivity.class);
			activity.startActivity(intent);
		} else if ("13".equals(this.id)) {
			// The event is logged before the screen opens; the user id and type come from the
			// static shared user info.
			MobclickAgent.onEvent(activity.getApplicationContext(), "edit_info");
			Intent intent = new Intent(activity, UserCompletePersonalInfoActivity.class);
			intent.putExtra("flag", "edit");
			intent.putExtra("user_id", UserMyGoldBrickActivity.mUserInfo.user_id);
			intent.putExtra("type", UserMyGoldBrickActivity.mUserInfo.type);
			activity.startActivity(intent);
		}
	}

}
