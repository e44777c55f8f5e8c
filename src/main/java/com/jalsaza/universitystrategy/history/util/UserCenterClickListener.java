/*
 * Click listener for a non-empty user id. It records the "homepage" analytics event and starts
 * CommunityUserCenterActivity, passing the id and picture as the "user_id" and "user_pic" extras.
 * A null or empty id makes the click a no-op.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalsaza.universitystrategy.history.app.CommunityUserCenterActivity;
import com.umeng.analytics.MobclickAgent;

public class UserCenterClickListener implements View.OnClickListener {

    private Context context;
    private String userId;
    private String userPic;

    /**
     * Values are fixed at construction, so each clicked view needs its own listener carrying that
     * user's id and picture.
     */
    public UserCenterClickListener(Context ctx, String user_id, String user_pic) {
        this.userId = user_id;
        this.userPic = user_pic;
        this.context = ctx;
    }


    @Override
    public void onClick(View v) {
        if (userId == null || TextUtils.isEmpty(userId)) {
            return;
        } else {
            MobclickAgent.onEvent(context, "homepage");
            Intent intent = new Intent(context, CommunityUserCenterActivity.class);
            intent.putExtra("user_id", userId);
            intent.putExtra("user_pic", userPic);
            context.startActivity(intent);
        }
    }

}
