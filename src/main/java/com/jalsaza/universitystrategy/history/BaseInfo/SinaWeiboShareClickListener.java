/*
 * Starts a Sina Weibo share from the activity's share fields with the activity as result listener;
 * any exception, including one from initSDK, is caught and dropped without logging or a listener
 * callback.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;

class SinaWeiboShareClickListener implements View.OnClickListener {
    final mBaseActivity activity;

    SinaWeiboShareClickListener(mBaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(View v) {
        try {
            ShareSDK.initSDK(activity.getApplication());
            activity.shareType = activity.shareType_SinaWeibo;
            activity.shareHelper.shareToWeibo(activity, activity, activity.shareTitle, activity.shareImage, activity.SHARE_ADRESS, activity.opreateType);
        } catch (Exception e) {
        }
    }
}
