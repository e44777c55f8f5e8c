/*
 * Click listener for a non-empty post id. It records the "detail_thread" analytics event and opens
 * CommunityPostDetailActivity, passing the id and title as the "post_id" and "post_title" extras.
 * A null or empty id makes the click do nothing.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalsaza.universitystrategy.history.app.CommunityPostDetailActivity;
import com.umeng.analytics.MobclickAgent;

public class PostDetailClickListener implements View.OnClickListener {

    private String postId;
    private String postTitle;
    private Context context;

    public PostDetailClickListener(Context ctx, String id, String title) {
        this.postId = id;
        this.postTitle = title;
        this.context = ctx;
    }

    @Override
    public void onClick(View v) {
        if (postId == null || TextUtils.isEmpty(postId)) {
            return;
        } else {
            MobclickAgent.onEvent(context, "detail_thread");
            Intent intent = new Intent(context, CommunityPostDetailActivity.class);
            // The title is not checked and may be null; it is passed through as given.
            intent.putExtra("post_id", postId);
            intent.putExtra("post_title", postTitle);
            context.startActivity(intent);
        }
    }

}
