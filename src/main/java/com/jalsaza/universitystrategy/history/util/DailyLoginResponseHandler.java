/*
 * Handles the daily-login reply. It logs a debug line, checks the base envelope, and passes the
 * raw JSON to a StringResulCallback with true when errcode is "0". Transport errors show a busy
 * toast and pass error.toString() with false. Parse failures and server errors only show a toast,
 * so the callback hears nothing in those cases. The status tip is shown in onStart and dismissed
 * in onFinsh.
 */
package com.jalsaza.universitystrategy.history.util;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 每日登录回调的HttpCallback实现
 */
class DailyLoginResponseHandler implements HttpCallback {
    private final mBaseActivity activity;
    private final StringResulCallback callback;
    
    DailyLoginResponseHandler(mBaseActivity activity, StringResulCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToastDuration(activity, R.string.textview_text_Service_busy, 1000);
        if (callback != null) {
            // The callback gets the error's text, not JSON, so receivers must check the boolean
            // before parsing.
            callback.onStringResul(error.toString(), false);
        }
    }
    
    @Override
    public void onFinsh() {
        activity.getStatusTip().dismiss();
    }
    
    @Override
    public void onResponse(String jsonString) {
        DebugLog.log("每日登录");
        InterfaceResponseBase responseBase;
        try {
            responseBase = new GsonBuilder().create().fromJson(jsonString, InterfaceResponseBase.class);
            // Null from Gson, as for an empty body, joins the parse-failure path through this
            // exception.
            if (responseBase == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.textview_text_Resolution_abnormality, 1000);
            return;
        }
        if (!"0".equals(responseBase.errcode)) {
            ToastUtils.showToastMessage(activity, responseBase.errmsg, 1000);
        } else {
            if (callback != null) {
                // The whole reply string is forwarded, not the parsed envelope, so the receiver
                // parses its own fields.
                callback.onStringResul(jsonString, true);
            }
        }
    }
    
    @Override
    public void onStart() {
        activity.getStatusTip().show();
    }
}
