/*
 * Binds each school in the activity's mSchool_list to one ranking row. The count and rows are read
 * straight from that list, so they follow it after each notifyDataSetChanged. Recycled rows keep
 * their views in a SchoolListViewHolder tag.
 */
package com.jalsaza.universitystrategy.history.app;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfo;

class SchoolListAdapter extends BaseAdapter {

	/**
	 * Source of the school data, read on every getCount and getView call.
	 */
	final IndexSchoolRankListActivity activity;

	SchoolListAdapter(IndexSchoolRankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.mSchool_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Clicks in the activity look schools up in mSchool_list rather than through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SchoolInfo info = activity.mSchool_list.get(position);

		SchoolListViewHolder vh;
		// A row is inflated only when no recycled view is offered, and its text views are found
		// once and stored in the tag.
		if (convertView == null) {
			convertView = View.inflate(activity.getApplicationContext(), R.layout.item_rank_school_list, null);
			vh = new SchoolListViewHolder(this);
			// 设置tag
			vh.tvRank = (TextView) convertView.findViewById(R.id.tvRank);
			vh.tvUni_name = (TextView) convertView.findViewById(R.id.tvName);
			vh.tvUni_intro = (TextView) convertView.findViewById(R.id.tvIntro);
			convertView.setTag(vh);
		} else {
			vh = (SchoolListViewHolder) convertView.getTag();
		}

		// The first three positions show medal backgrounds and no text. From position 3 on,
		// uni_rank is shown. The text is set in every case because a recycled row may still hold
		// an old rank.
		switch (position) {
		case 0:
			vh.tvRank.setText("");
			vh.tvRank.setBackgroundResource(R.drawable.bg_rank_1);
			break;
		case 1:
			vh.tvRank.setText("");
			vh.tvRank.setBackgroundResource(R.drawable.bg_rank_2);
			break;
		case 2:
			vh.tvRank.setText("");
			vh.tvRank.setBackgroundResource(R.drawable.bg_rank_3);
			break;
		default:
			vh.tvRank.setText(info.uni_rank);
			vh.tvRank.setBackgroundResource(R.drawable.bg_rank_4);
			break;
		}
		vh.tvUni_name.setText(info.uni_name);
		vh.tvUni_intro.setText(info.uni_intro);

		return convertView;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// The base unregister is reached only for non-null observers. A null one is ignored.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

}
