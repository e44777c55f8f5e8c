/*
 * Binds the activity's mNews_list to list rows, reading that list directly instead of holding a
 * copy, so counts and rows follow each notifyDataSetChanged the activity sends. Each row is
 * inflated once, its views cached in a NewsListViewHolder tag and rebound on reuse. Tapping a row
 * opens BrowserActivity on that item's detail URL.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.usuallyModel.NewsItemModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;

class NewsListAdapter extends BaseAdapter {
    NewsListAdapter(NewsIndexListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
    final NewsIndexListActivity activity;

    @Override
    public int getCount() {
        return activity.mNews_list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position; getView reads items
        // straight from the activity's list and does not use either.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsListViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(
                    activity.getApplicationContext(),
                    R.layout.activity_newslist_list_item, null);

            holder = new NewsListViewHolder();
            holder.ivNews_img = (ImageView) convertView.findViewById(R.id.ivNews_img);
            holder.tvNews_name = (TextView) convertView.findViewById(R.id.tvNews_name);
            holder.tvNews_intro = (TextView) convertView.findViewById(R.id.tvNews_intro);
            holder.tvNews_time = (TextView) convertView.findViewById(R.id.tvNews_time);

            convertView.setTag(holder);
        } else {
            holder = (NewsListViewHolder) convertView.getTag();
        }

        NewsItemModel mData = activity.mNews_list.get(position);
        final String newsId=mData.news_id;

        // The image is requested by news_id at the pixel size that AppUtils.dipToPx computes for
        // 80dp.
        AppUtils.loadSizedImage(holder.ivNews_img,mData.news_id, AppUtils.dipToPx(80f, activity.getApplicationContext()));

        holder.tvNews_name.setText(mData.news_name);
        holder.tvNews_intro.setText(mData.news_intro);
        holder.tvNews_time.setText(mData.news_time);

        // The listener is replaced on every bind and captures newsId, so a recycled row opens the
        // item it now shows, not the one it first held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,BrowserActivity.class);
                intent.putExtra("BROWSER_URL_INFO", String.format(ApiUrls.NEWS_DETAIL_URL,newsId));
                activity.startActivity(intent);
            }
        });

        return convertView;
    }
}
