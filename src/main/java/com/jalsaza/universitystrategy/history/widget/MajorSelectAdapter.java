/*
 * Adapter that lists majors from MajorSelectItem entries and shows a check icon beside each
 * selected one. It reuses rows through a MajorSelectViewHolder kept in the view tag. Selection is
 * read from the items list on every getView, so changes appear after the adapter is notified.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;

import java.util.List;

class MajorSelectAdapter extends BaseAdapter {

	final ViewMajorSelectIndex indexView;
	private List<MajorSelectItem> items;
	private Context context;

	public MajorSelectAdapter(ViewMajorSelectIndex indexView, Context context, List<MajorSelectItem> items) {
		this.indexView = indexView;
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MajorSelectViewHolder holder;
		View convertMajorView;
		if (convertView == null) {
			holder = new MajorSelectViewHolder(this);
			convertMajorView = View.inflate(context, R.layout.listgrid_component_major_list, null);
			holder.label = (TextView) convertMajorView.findViewById(R.id.major_text);
			holder.checkIcon = (ImageView) convertMajorView.findViewById(R.id.major_pick);
			convertMajorView.setTag(holder);
		} else {
			convertMajorView = convertView;
			holder = (MajorSelectViewHolder) convertMajorView.getTag();
		}
		holder.label.setText(items.get(position).name);
		// Both branches run so a recycled row drops an old check; GONE also frees the icon's
		// space.
		if (items.get(position).selected) {
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}

		return convertMajorView;
	}

}
