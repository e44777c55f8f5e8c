/*
 * Lists the area entries loaded by SelectAreaActivity, each an "id,name" string, showing both
 * parts in a reused item_area row and marking the row whose id equals the activity's selectAreaID.
 * Rows are reached only by position, so click handling reads arrAreaList directly.
 */
package com.jalsaza.universitystrategy.history.app;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;

class AreaAdapter extends BaseAdapter {
	final SelectAreaActivity activity;

	AreaAdapter(SelectAreaActivity selectAreaActivity) {
		this.activity = selectAreaActivity;
	}

	@Override
	public int getCount() {
		return activity.arrAreaList.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaViewHolder holder = null;
		// A newly inflated row keeps its AreaViewHolder in the view tag, so a recycled row skips
		// the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(activity.getApplicationContext(), R.layout.item_area, null);
			holder = new AreaViewHolder(this);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvID = (TextView) convertView.findViewById(R.id.tv_id);
			holder.ivSelectFlag = (ImageView) convertView.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		} else
			holder = (AreaViewHolder) convertView.getTag();

		holder.tvID.setText(activity.arrAreaList[position].split(",")[0]);
		holder.tvName.setText(activity.arrAreaList[position].split(",")[1]);

		// The match is made as text: with selectAreaID 7 and the entry "7,Name", "7".equals("7")
		// shows the mark, and every other row hides it with GONE.
		if (activity.arrAreaList[position].split(",")[0].equals(activity.selectAreaID + "")) {
			holder.ivSelectFlag.setVisibility(View.VISIBLE);
		} else {
			holder.ivSelectFlag.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is dropped here instead of reaching the base observable, which rejects
		// null.
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}

}
