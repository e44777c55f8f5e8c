/*
 * One expandable section: a heading plus its body items. The list starts out empty, so callers can
 * add items right after construction.
 */
package com.jalsaza.universitystrategy.history.app;

import java.util.ArrayList;
import java.util.List;

class GroupItem {

    String title;

    List<ChildItem> items;

    final SchoolInfoActivity activity;

    GroupItem(SchoolInfoActivity schoolInfoActivity) {
        this.activity = schoolInfoActivity;
        items = new ArrayList<ChildItem>();
    }
}
