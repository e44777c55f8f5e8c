/*
 * Starts a WeChat friend share, passing shareNewAppTitle as the title and shareTitle as the text;
 * shareType is set first so onError can detect a missing WeChat client.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;

class WeChatShareClickListener implements View.OnClickListener {
    final mBaseActivity activity;

    WeChatShareClickListener(mBaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(View v) {
        ShareSDK.initSDK(activity.getApplication());
        activity.shareType = activity.shareType_WeChatFriden;
        activity.shareHelper.shareToWechat(activity, activity, 4, activity.shareNewAppTitle, activity.shareTitle, "", activity.shareImage,
                activity.SHARE_ADRESS, activity.opreateType);
    }
}
