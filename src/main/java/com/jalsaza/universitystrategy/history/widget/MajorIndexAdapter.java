/*
 * Adapter that shows ViewMajorSelectIndex's major categories, one label per MajorIndexItem, with
 * the selected category drawn in a highlight colour. Rows are inflated once and reused through a
 * MajorIndexViewHolder stored in the tag.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;

import java.util.List;

class MajorIndexAdapter extends BaseAdapter {

	final ViewMajorSelectIndex indexView;
	private List<MajorIndexItem> items;
	private Context context;

	public MajorIndexAdapter(ViewMajorSelectIndex indexView, Context context, List<MajorIndexItem> items) {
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
		// Returns the position, not the MajorIndexItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MajorIndexViewHolder holder;
		View convertMajorView;
		if (convertView == null) {
			holder = new MajorIndexViewHolder(this);
			convertMajorView = View.inflate(context, R.layout.listgrid_component_major_category, null);
			holder.label = (TextView) convertMajorView.findViewById(R.id.major_cat_text);
			convertMajorView.setTag(holder);
		} else {
			convertMajorView = convertView;
			holder = (MajorIndexViewHolder) convertMajorView.getTag();
		}
		holder.label.setText(items.get(position).name);
		// Both branches set a colour because a reused row still carries the previous row's
		// background.
		if (items.get(position).selected) {
			holder.label.setBackgroundColor(context.getResources().getColor(R.color.cor_ff00aaea));
		} else {
			holder.label.setBackgroundColor(context.getResources().getColor(R.color.major_index_notselected_bg));
		}

		return convertMajorView;
	}

}
