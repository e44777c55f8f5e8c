/*
 * Header that inflates its own layout and fills a horizontal container with 30dp round participant
 * avatars, as many as fit the container's current width, followed by a participant count. Each
 * avatar gets a HeaderClickListener built from this view and its model. The listener given to
 * setOnHeaderInterClickListener is kept in a package-visible field.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityTopicDetailJoinModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;

import java.util.List;

public class ViewCommunityTopicHeader extends LinearLayout{
    private LinearLayout container;
    private TextView countText;
    private Context context;
    public ViewCommunityTopicHeader(Context context) {
        super(context);
        init(context);
    }
    public ViewCommunityTopicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void bindViews(){
        this.container = (LinearLayout) findViewById(R.id.topic_header_container_lv);
        countText = (TextView) findViewById(R.id.topic_header_count_tv);
    }
    /**
     * The layout must be inflated into this view before bindViews, because findViewById looks only
     * at the inflated children.
     */
    private void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_community_topic_header, this);
        bindViews();
    }
    /**
     * A null item adds nothing. Each avatar takes 30dp plus 3dp margins on both sides, 36dp in
     * all, which matches the unit width setData checks. An empty avatar string shows the default
     * drawable.
     */
    private void addAvatar(CommunityTopicDetailJoinModel item){
        if(item != null){
            RoundedImageView imageView = new RoundedImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    AppUtils.dipToPx(30.0F, context), AppUtils.dipToPx(30.0F, context));
            int margin = AppUtils.dipToPx(3.0F, context);
            lp.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(lp);
            imageView.setOval(true);
            imageView.setBorderColor(context.getResources().getColor(R.color.loading_circle_color));
            imageView.setBorderWidth(AppUtils.dipToPx(1.0F, context));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setMutateBackground(true);
            if(!TextUtils.isEmpty(item.avatar)){
                AppUtils.loadPlainImage(imageView, item.avatar);
            }else {
                imageView.setImageResource(R.drawable.avatar_default_oval);
            }
            imageView.setOnClickListener(new HeaderClickListener(this, item));
            container.addView(imageView);
        }
    }
    /**
     * Clears earlier avatars so repeated calls don't stack them. Avatar i is added only while
     * width > (i + 1) * 36dp: a 200px container at density 2 (unit 72) passes 72 and 144 but fails
     * 216, so it shows 2 avatars. Before layout the width is 0 and no avatar is added. The count
     * text changes only for a non-empty list.
     */
    public void setData(List<CommunityTopicDetailJoinModel> data, String attCount){
        if(container == null)
            return;
        container.removeAllViews();
        if(data != null && data.size() > 0){
            int width = container.getWidth();
            int unitWidth = AppUtils.dipToPx(36.0F, context);
            for(int i = 0; i < data.size(); i++){
                if(width > (i + 1) * unitWidth){
                    addAvatar(data.get(i));
                }else {
                    break;
                }
            }
            countText.setText(attCount + "人参与");
        }
    }
    OnHeaderInterClickListener listener;

    /**
     * 点击头像事件监听器
     * @param listener
     */
    public void setOnHeaderInterClickListener(OnHeaderInterClickListener listener){
        this.listener = listener;
    }
}
