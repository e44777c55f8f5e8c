/*
 * Callback that applies the server's new follow state to a school item. It switches the button
 * between the grey followed style and the orange follow style and stores the flag that the next
 * click inverts.
 */
package com.jalsaza.universitystrategy.history.widget;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.MyInterface.ChangeSchoolStat;

class FollowStatusCallback implements ChangeSchoolStat{
	final FollowClickListener listener;

	FollowStatusCallback(FollowClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void changedSchoolStatListener(boolean followedStatNew) {
		// These styles match the two branches in SchoolItemView.bindSchool, so a row looks the
		// same whether it was set from data or from a click.
		if (followedStatNew) {
			listener.itemView.followButton.setText("已关注");
			listener.itemView.followButton.setTextColor(listener.itemView.getResources().getColor(R.color.btn_grey_color));
			listener.itemView.followButton.setBackgroundResource(R.drawable.grey_bg);
			listener.itemView.followed = true;
		} else {
			listener.itemView.followButton.setText("关注");
			listener.itemView.followButton.setTextColor(listener.itemView.getResources().getColor(R.color.folow_text_orange_color));
			listener.itemView.followButton.setBackgroundResource(R.drawable.orange_bg);
			listener.itemView.followed = false;
		}		
	}
}
