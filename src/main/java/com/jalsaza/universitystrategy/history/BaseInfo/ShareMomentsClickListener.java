/*
 * Starts a WeChat Moments share, passing shareTitle as both title and text; shareType is set first
 * so onError can detect a missing WeChat client, and the activity receives the result.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;

class ShareMomentsClickListener implements View.OnClickListener {
    final mBaseActivity activity;

    ShareMomentsClickListener(mBaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(View v) {
        ShareSDK.initSDK(activity.getApplication());
        activity.shareType = activity.shareType_WeCharFriendMoment;
        activity.shareHelper.shareToWechatMoments(activity, activity, 4, activity.shareTitle, activity.shareTitle, "", activity.shareImage,
                activity.SHARE_ADRESS, activity.opreateType);
    }
}
