/*
 * Shows the replies to a comment. setData clears the inflated container and adds one inflated row
 * per reply model. Each row shows a shortened nickname that opens the user centre when clicked,
 * and the content with emoji converted, which can be copied by long press. The "more replies"
 * label gets the reply count but is set to GONE.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityPostDetaiReplylModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CopyLongClickListener;
import com.jalsaza.universitystrategy.history.util.UserCenterClickListener;

import java.util.List;

public class ViewCoummunityMoreComentItem extends LinearLayout{

    private Context context;

    private LinearLayout container;
    private TextView moreText;

    public ViewCoummunityMoreComentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public ViewCoummunityMoreComentItem(Context context) {
        super(context);
        init(context);
    }
    private void bindViews(){
        container = (LinearLayout) findViewById(R.id.comment_reply_container_lv);
        moreText = (TextView) findViewById(R.id.comment_reply_more_btn);
    }
    private void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_community_morecoment_item, this);
        bindViews();//绑定控件
    }
    /**
     * 添加一条回复，显示第index个用户的昵称
     * @param replyModel
     * @param index
     */
    private void addReply(CommunityPostDetaiReplylModel replyModel, int index){
        View replyView = LayoutInflater.from(this.context).inflate(R.layout.adapter_coummunity_coment_reply, null);
        TextView nameTV = (TextView)replyView.findViewById(R.id.comment_reply_name_tv);
        TextView textTV = (TextView)replyView.findViewById(R.id.comment_reply_text_tv);
        // The nickname and its click listener are set only when the reply has at least one user;
        // index picks which user, and setData always passes 0.
        if(replyModel.user != null && replyModel.user.size() >= 1){
            UserInfoModel user = replyModel.user.get(index);
            nameTV.setText(AppUtils.shortenText(user.nickname) + ":");
            nameTV.setOnClickListener(new UserCenterClickListener(context, user.user_id, user.avatar));
        }
        // Content is set whether or not a user was present, so a reply with no users shows only
        // its text.
        textTV.setText(AppUtils.getEmojiString(context, replyModel.content));
        textTV.setOnLongClickListener(new CopyLongClickListener(context));
        container.addView(replyView);
    }
    /**
     * A null list, or a container not found in the inflated layout, leaves the rows already shown
     * as they are.
     */
    public void setData(List<CommunityPostDetaiReplylModel> replys){
        if(replys == null || container == null)
            return;
        container.removeAllViews();
        int replyCount = replys.size();
        for(int i = 0; i < replyCount; i++){
            addReply(replys.get(i), 0);
        }
        moreText.setVisibility(GONE);
        // With 3 replies the text reads "更多3条回复……", but the label stays hidden.
        moreText.setText("更多" + replyCount + "条回复……");
    }
}
