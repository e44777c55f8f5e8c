/*
 * Pairs a group header's title text view with the school info activity that owns it.
 */
package com.jalsaza.universitystrategy.history.app;

import android.widget.TextView;

class GroupHolder {

    TextView title;
    final SchoolInfoActivity activity;

    GroupHolder(SchoolInfoActivity schoolInfoActivity) {
        this.activity = schoolInfoActivity;
    }
}
