/*
 * Keeps the two TextViews of one city row so CitySchoolInfoAdapter can reuse them without
 * repeating lookups.
 */
package com.jalsaza.universitystrategy.history.app;

import android.widget.TextView;

class CitySchoolInfoViewHolder {

    final CitySchoolInfoAdapter adapter;
    TextView tvCityName;
    TextView tvSchoolCounts;

    CitySchoolInfoViewHolder(CitySchoolInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
