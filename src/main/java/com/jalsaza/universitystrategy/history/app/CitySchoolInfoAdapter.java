/*
 * Fills the per-city school-count grid of SearchSchoolByArea. It reads straight from the
 * activity's current response field, so it must be created only after that field is set, which
 * setResponse does before installing it. Each row is a recycled view whose TextViews are cached in
 * a CitySchoolInfoViewHolder stored in the view's tag.
 */
package com.jalsaza.universitystrategy.history.app;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;

class CitySchoolInfoAdapter extends BaseAdapter {

    final SearchSchoolByArea activity;

    CitySchoolInfoAdapter(SearchSchoolByArea activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count follows the live list, so grid position n is always city_school_info index n,
        // which the activity's click listener relies on.
        return activity.response.res.city_school_info.size();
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
        CitySchoolInfoViewHolder holder;
        // Only a newly inflated row has its two TextViews looked up. A recycled row gets its
        // holder back from the tag and skips findViewById.
        if (convertView == null) {
            convertView = View.inflate(activity.getApplicationContext(), R.layout.item_city_school_info, null);
            holder = new CitySchoolInfoViewHolder(this);
            //初始化布局
            holder.tvCityName = (TextView) convertView.findViewById(R.id.tvCityName);
            holder.tvSchoolCounts = (TextView) convertView.findViewById(R.id.tvSchoolCounts);

            convertView.setTag(holder);
        } else {
            holder = (CitySchoolInfoViewHolder) convertView.getTag();
        }

        holder.tvCityName.setText(activity.response.res.city_school_info.get(position).city_name);
        holder.tvSchoolCounts.setText(activity.response.res.city_school_info.get(position).school_count);


        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped because the base DataSetObservable throws on a null observer.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }

    }
}
