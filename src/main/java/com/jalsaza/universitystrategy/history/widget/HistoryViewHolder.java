/*
 * Holds a history row's date and count text views, cached in the row's tag by HistoryAdapter.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.widget.TextView;

class HistoryViewHolder {
	TextView dateView;
	TextView numView;
	final HistoryAdapter adapter;

	HistoryViewHolder(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
