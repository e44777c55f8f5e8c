/*
 * Caches one ranking row's three text views so SchoolListAdapter looks them up once per inflated
 * row.
 */
package com.jalsaza.universitystrategy.history.app;

import android.widget.TextView;

class SchoolListViewHolder {

	TextView tvRank;
	TextView tvUni_name;

	TextView tvUni_intro;

	final SchoolListAdapter adapter;

	SchoolListViewHolder(SchoolListAdapter adapter) {
		this.adapter = adapter;
	}
}
