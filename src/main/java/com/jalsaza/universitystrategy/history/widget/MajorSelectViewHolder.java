/*
 * Caches a major row's label and check icon so MajorSelectAdapter can rebind a reused row without
 * lookups.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.widget.ImageView;
import android.widget.TextView;

class MajorSelectViewHolder {
	TextView label;
	ImageView checkIcon;
	final MajorSelectAdapter adapter;

	MajorSelectViewHolder(MajorSelectAdapter adapter) {
		this.adapter = adapter;
	}
}
