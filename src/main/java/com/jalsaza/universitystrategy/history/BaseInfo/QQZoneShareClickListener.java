/*
 * Starts a QZone share from the activity's current share fields after initialising ShareSDK, and
 * sets shareType first; the activity is the PlatformActionListener, so results return through its
 * onComplete, onCancel or onError.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import android.view.View;

import cn.sharesdk.framework.ShareSDK;

class QQZoneShareClickListener implements View.OnClickListener {
    final mBaseActivity activity;

    QQZoneShareClickListener(mBaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(View v) {
        ShareSDK.initSDK(activity.getApplication());
        activity.shareType = activity.shareType_QQZone;
        activity.shareHelper.shareToQZone(activity, activity, activity.shareNewAppTitle, activity.SHARE_ADRESS, activity.shareTitle, activity.shareImage
                , "", activity.shareNewAppTitle, activity.SHARE_ADRESS, activity.opreateType);
    }
}
