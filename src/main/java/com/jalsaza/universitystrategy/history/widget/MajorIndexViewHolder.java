/*
 * Caches a category row's label view for reuse by MajorIndexAdapter.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.widget.TextView;

class MajorIndexViewHolder {
	TextView label;
	final MajorIndexAdapter adapter;

	MajorIndexViewHolder(MajorIndexAdapter adapter) {
		this.adapter = adapter;
	}
}
