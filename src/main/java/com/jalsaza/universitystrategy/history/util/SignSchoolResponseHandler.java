/*
 * Handles the follow or unfollow reply for a school. When errcode is "0", it moves the shared
 * follow count by one in the direction given by isFollow and pushes the updated user info back
 * into the activity. It then posts an onSignSchoolEvent on the default EventBus and tells the
 * ChangeSchoolStat listener. Transport errors and unparsable replies only show a toast. The status
 * tip is shown in onStart and dismissed in onFinsh.
 */
package com.jalsaza.universitystrategy.history.util;

import com.android.volley.VolleyError;
import com.event.EventBus;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSignSchoolEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.ChangeSchoolStat;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 关注/取消关注学校的HttpCallback实现
 */
class SignSchoolResponseHandler implements HttpCallback {
    private final mBaseActivity activity;
    private final boolean isFollow;
    private final ChangeSchoolStat stat;
    
    SignSchoolResponseHandler(mBaseActivity activity, boolean isFollow, ChangeSchoolStat stat) {
        this.activity = activity;
        this.isFollow = isFollow;
        this.stat = stat;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToastDuration(activity, R.string.textview_text_Service_busy, 1000);
    }
    
    @Override
    public void onFinsh() {
        activity.getStatusTip().dismiss();
    }
    
    @Override
    public void onResponse(String jsonString) {
        InterfaceResponseBase responseBase;
        try {
            responseBase = new GsonBuilder().create().fromJson(jsonString, InterfaceResponseBase.class);
            if (responseBase == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.textview_text_Resolution_abnormality, 1000);
            return;
        }
        if (!"0".equals(responseBase.errcode)) {
            ToastUtils.showToastMessage(activity, responseBase.errmsg, 1000);
        } else {
            // 更新关注数
            if (isFollow) {
                // The count is held as a string. It is read through getUserInfo(), parsed, moved
                // by one, and stored in the static mBaseActivity.mUserInfo, so "3" becomes "4" on
                // follow and "2" on unfollow. A value that is not a decimal integer makes parseInt
                // throw NumberFormatException.
                mBaseActivity.mUserInfo.myfocus_num = String.valueOf(Integer.parseInt(activity.getUserInfo().myfocus_num) + 1);
            } else {
                mBaseActivity.mUserInfo.myfocus_num = String.valueOf(Integer.parseInt(activity.getUserInfo().myfocus_num) - 1);
            }
            // The static mUserInfo is updated before the event is posted, so receivers that read
            // it get the new count.
            activity.initUserInfo(mBaseActivity.mUserInfo);
            onSignSchoolEvent event = new onSignSchoolEvent();
            EventBus.getDefault().post(event);
            if (stat != null)
                stat.changedSchoolStatListener(isFollow);
        }
    }
    
    @Override
    public void onStart() {
        activity.getStatusTip().show();
    }
}
