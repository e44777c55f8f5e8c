/*
 * Fills the top-school grid of SearchSchoolByArea: one cell per school with its header image and
 * name, then one extra "更多" cell that the activity's click listener treats as a link to a city
 * list. All data is read live from the activity's response field.
 */
package com.jalsaza.universitystrategy.history.app;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.util.AppUtils;

class TopSchoolAdapter extends BaseAdapter {

    final SearchSchoolByArea activity;

    TopSchoolAdapter(SearchSchoolByArea activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The +1 is the trailing "更多" cell. With 4 schools the grid shows 5 cells, and the fifth
        // sits at position 4, equal to the list size.
        return activity.response.res.top_school_list.size() + 1;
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
        View root = View.inflate(activity.getApplicationContext(), R.layout.item_schoolinfobyarea, null);
        ImageView ivTopSchoolImg = (ImageView) root.findViewById(R.id.ivTopSchoolImg);
        TextView tvName = (TextView) root.findViewById(R.id.tvName);
        // Positions below the list size are schools. The one remaining position is the "更多" cell,
        // which gets a shape background and no image.
        if (position < activity.response.res.top_school_list.size()) {
            // The image is loaded from header_img with two sizes: 100dp and
            // MainActivity.screenWidth / 2, both converted through dipToPx.
            AppUtils.loadImageWithPath(ivTopSchoolImg,
                    activity.response.res.top_school_list.get(position).header_img,
                    AppUtils.dipToPx(100.0F,
                            activity.getApplicationContext()),
                    AppUtils.dipToPx(MainActivity.screenWidth / 2,
                            activity.getApplicationContext()));
            tvName.setText(activity.response.res.top_school_list.get(position).uni_name);
        } else {
            root.setBackgroundResource(R.drawable.schoolbyareashape);
            tvName.setText("更多");
        }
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
