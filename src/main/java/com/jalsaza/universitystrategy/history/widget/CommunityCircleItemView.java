/*
 * Grid cell view that inflates its own layout into itself and, on setData, sizes its image frame
 * as a square meant for three cells per row, shows or hides an image-count label, and loads an
 * image from a URL. setData only works after construction, because init looks up the child views
 * after inflating them.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.util.AppUtils;

public class CommunityCircleItemView extends LinearLayout {
    private Context context;
    private RelativeLayout layout;
    private ImageView imageView;
    private TextView countText;

    public CommunityCircleItemView(Context context) {
        super(context);
        this.init(context);
    }

    private void initViews() {
        layout = (RelativeLayout) this.findViewById(R.id.relativeLayoutTopicCircle);
        countText = (TextView) this.findViewById(R.id.textViewCountCircle);
        imageView = (ImageView) this.findViewById(R.id.imageViewCircle);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater lInflater = LayoutInflater.from(this.context);
        lInflater.inflate(R.layout.layout_community_circle_item, this);
        initViews();
    }

    public void setData(int width, String imageUrl, int count) {
        // The width is split into thirds after a 30dp deduction, then 10dp comes off each cell. If
        // dipToPx gives 90 and 30 px, a width of 1080 yields (1080 - 90) / 3 - 30 = 300.
        int itemWidth = (width - AppUtils.dipToPx(30.0F, this.context)) / 3
                - AppUtils.dipToPx(10.0F, this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                itemWidth, itemWidth);
        layout.setLayoutParams(layoutParams);
        // A count of 0 or less hides the label entirely instead of leaving it blank.
        if (count > 0) {
            countText.setText("共" + String.valueOf(count) + "张");
            countText.setVisibility(View.VISIBLE);
        } else {
            countText.setVisibility(View.GONE);
        }

        // The view is reset to the default drawable first, so an image from an earlier setData
        // call is not left showing while the URL image loads.
        imageView.setImageResource(R.drawable.icon_default);
        AppUtils.loadDefaultImage(imageView, imageUrl);
    }
}
