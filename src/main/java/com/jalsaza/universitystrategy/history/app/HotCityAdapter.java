/*
 * Fills the hot-city grid of SearchSchoolByArea with one cell per hot_city entry, showing only the
 * city name read live from the activity's response.
 */
package com.jalsaza.universitystrategy.history.app;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;

class HotCityAdapter extends BaseAdapter {

    final SearchSchoolByArea activity;

    HotCityAdapter(SearchSchoolByArea activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Shows no extra cells, so grid position n matches hot_city index n in the activity's
        // click listener.
        return activity.response.res.hot_city.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh cell and ignores convertView, so cells are never recycled.
        View root = View.inflate(activity.getApplicationContext(), R.layout.item_hot_city, null);
        TextView tvCityName = (TextView) root.findViewById(R.id.tvCityName);
        tvCityName.setText(activity.response.res.hot_city.get(position).city_name);
        return root;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped because the base DataSetObservable throws on a null observer.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }

    }
}
