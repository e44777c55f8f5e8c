/*
 * Caches the three views of one item_area row, so AreaAdapter.getView can rebind a recycled row
 * without new lookups.
 */
package com.jalsaza.universitystrategy.history.app;

import android.widget.ImageView;
import android.widget.TextView;

class AreaViewHolder {
	TextView tvName, tvID;
	ImageView ivSelectFlag;
	final AreaAdapter adapter;
	AreaViewHolder(AreaAdapter areaAdapter){
		this.adapter=areaAdapter;
	}

}
