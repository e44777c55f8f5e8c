/*
 * Caches the four row views that NewsListAdapter finds once per inflated row.
 */
package com.jalsaza.universitystrategy.history.app;

import android.widget.ImageView;
import android.widget.TextView;

class NewsListViewHolder {

    ImageView ivNews_img;
    TextView tvNews_name;
    TextView tvNews_intro;
    TextView tvNews_time;

}
