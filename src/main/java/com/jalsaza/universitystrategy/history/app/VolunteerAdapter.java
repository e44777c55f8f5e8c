/*
 * Renders SearchVolunteerList.mVolunteerList as SchoolItemView rows, reusing a recycled row
 * through its VolunteerViewHolder tag and rebinding it to the school at that position.
 */
package com.jalsaza.universitystrategy.history.app;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.widget.SchoolItemView;

class VolunteerAdapter extends BaseAdapter {
	final SearchVolunteerList activity;

	VolunteerAdapter(SearchVolunteerList activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.mVolunteerList.size();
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
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		VolunteerViewHolder holder = null;
		View view = convertView;
		if (convertView == null) {
			view = new SchoolItemView(activity.getApplicationContext());
			holder = new VolunteerViewHolder();
			holder.mVolunteerItem = (SchoolItemView) view;
			view.setTag(holder);
		} else
			holder = (VolunteerViewHolder) view.getTag();

		// Each bind also passes the activity and its mainFrame view to the item.
		holder.mVolunteerItem.bindSchool(activity.mVolunteerList.get(position), activity,
				activity.findViewById(R.id.mainFrame));
		String uniID = activity.mVolunteerList.get(position).uni_id;
		// Each bind sets a new listener carrying this row's uni_id, so a recycled row opens the
		// school it now shows rather than the one it first showed.
		holder.mVolunteerItem.setOnClickListener(new VolunteerItemClickListener(this, uniID));

		return view;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is ignored rather than handed to the base observable, which rejects
		// null.
		if (observer != null)
			super.unregisterDataSetObserver(observer);
	}

}
