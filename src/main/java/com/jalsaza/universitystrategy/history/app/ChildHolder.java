/*
 * Groups the title and hint text views of one child row with the school info activity that owns
 * them.
 */
package com.jalsaza.universitystrategy.history.app;

import android.widget.TextView;

class ChildHolder {
    TextView title;
    TextView hint;

    final SchoolInfoActivity activity;

    ChildHolder(SchoolInfoActivity schoolInfoActivity) {
        this.activity = schoolInfoActivity;
    }
}
