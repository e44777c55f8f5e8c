/*
 * Click listener for a school's follow button. With no logged-in user it shows the activity's
 * login popup centred over the anchor view. Otherwise it asks AppUtils to flip the follow state
 * and lets FollowStatusCallback update the button.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.ThirdLoginActivity;
import com.jalsaza.universitystrategy.history.util.AppUtils;

class FollowClickListener implements View.OnClickListener{	
	final SchoolItemView itemView;
	private final mBaseActivity activity;
	private final View view;
	private final String uniId;
	FollowClickListener(SchoolItemView itemView, mBaseActivity activity, View view, String uniId){		
		this.itemView = itemView;
		this.activity = activity;
		this.view = view;
		this.uniId = uniId;
	}

	@Override
	public void onClick(View v) {
		// An empty user_id in the shared user info means nobody is logged in, so no request is
		// sent.
		if(TextUtils.isEmpty(mBaseActivity.mUserInfo.user_id)){
			PopupWindow loginPop = activity.getLoginPop(ThirdLoginActivity.ThiredLoginSource_SchoolInfo);
			loginPop.showAtLocation(view, Gravity.CENTER, 0, 0);
			loginPop.update();
		}else{
			// The requested state is the opposite of itemView.followed; for example, followed true
			// sends false to unfollow.
			AppUtils.changeSchoolStatus(activity, uniId, !itemView.followed,
					new FollowStatusCallback(this));
		}
	}
}
