/*
 * Adapts the activity's mytask_list to rows of gd_listitem. It reads the list in place, so the
 * notifyDataSetChanged call after setNetResponse redraws the rows. Row views are reused through a
 * UserMyGoldBrickViewHolder stored as each row's tag.
 */
package com.jalsaza.universitystrategy.history.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.interfaceModel.PersonPageTaskModel;

class UserMyGoldBrickAdapter extends BaseAdapter {
	
	final UserMyGoldBrickActivity activity;
	UserMyGoldBrickAdapter(final UserMyGoldBrickActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// The list is null only before initData creates it, and that case gives zero rows.
		return activity.mytask_list == null ? 0 : activity.mytask_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the task model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserMyGoldBrickViewHolder holder = null;
		// A new row is inflated and its views are looked up once; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new UserMyGoldBrickViewHolder(this);

			convertView = LayoutInflater.from(activity).inflate(R.layout.gd_listitem, null);

			holder.taskCsc = (TextView) convertView.findViewById(R.id.csc);
			holder.taskName = (TextView) convertView.findViewById(R.id.tv_name_task_mygood_brick);
			holder.taskTarget = (TextView) convertView.findViewById(R.id.tv_target_task_mygood_brick);
			holder.taskGold = (TextView) convertView.findViewById(R.id.tv_gold_task_mygood_brick);
			holder.taskXP = (TextView) convertView.findViewById(R.id.tv_XP_task_mygood_brick);

			holder.ivShare = (ImageView) convertView.findViewById(R.id.iv_share_task_mygood_brick);

			convertView.setTag(holder);

		} else {
			holder = (UserMyGoldBrickViewHolder) convertView.getTag();
		}

		PersonPageTaskModel taskModel = activity.mytask_list.get(position);
		if (taskModel != null) {
			holder.taskName.setText(taskModel.name);
			holder.taskTarget.setText(taskModel.target);
			// Rewards are shown with a leading plus sign, so a gold value of 5 is shown as "+5".
			holder.taskGold.setText(new StringBuilder("+").append(taskModel.gold).toString());
			holder.taskXP.setText(new StringBuilder("+").append(taskModel.exp).toString());
		}

		// Visibility is set on both branches because a recycled row still carries the previous
		// task's icon state.
		if (activity.showSetp(taskModel.id)) {
			holder.ivShare.setVisibility(View.VISIBLE);
		} else {
			holder.ivShare.setVisibility(View.GONE);
		}

		// A new listener is attached on every bind, so a recycled icon acts on the current task's
		// id.
		holder.ivShare.setOnClickListener(new UserMyGoldBrickShareListener(activity, taskModel.id));

		return convertView;
	}
}
