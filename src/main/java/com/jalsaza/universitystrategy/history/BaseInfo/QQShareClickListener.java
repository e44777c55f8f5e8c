/*
 * Starts a share to a QQ friend from the activity's current share fields, passing the activity as
 * both context and PlatformActionListener, so the result returns through its onComplete, onCancel
 * or onError.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;

class QQShareClickListener implements View.OnClickListener {
    final mBaseActivity activity;

    QQShareClickListener(mBaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(View v) {
        ShareSDK.initSDK(activity.getApplication());
        // This is set before sharing because onError reads shareType to choose the error code.
        activity.shareType = activity.shareType_QQFriend;
        try {
            activity.shareHelper.shareToQQ(activity, activity, activity.shareNewAppTitle, activity.SHARE_ADRESS, activity.shareTitle, activity.shareImage, "", activity.opreateType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
