/*
 * Holds the text of one section body in title, which the adapter turns into styled HTML.
 */
package com.jalsaza.universitystrategy.history.app;

class ChildItem {

	String title;
	String hint;

	final SchoolInfoActivity activity;

	ChildItem(SchoolInfoActivity schoolInfoActivity) {
        this.activity = schoolInfoActivity;
    }
}
