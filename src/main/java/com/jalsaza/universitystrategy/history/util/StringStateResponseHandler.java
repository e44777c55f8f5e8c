/*
 * Handles replies that need both errcode and state checked. The raw JSON goes to a
 * StringResulCallback with true only when errcode is "0" and state is not "0". errcode "0" with
 * state "0" is treated as a refusal and shows the server's errmsg, just like a non-"0" errcode.
 * Transport errors show a toast and send the error text with false. The status tip is shown in
 * onStart and dismissed in onFinsh.
 */
package com.jalsaza.universitystrategy.history.util;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 字符串回调且包含state检查的HttpCallback实现
 */
class StringStateResponseHandler implements HttpCallback {
    private final mBaseActivity activity;
    private final StringResulCallback callback;
    
    StringStateResponseHandler(mBaseActivity activity, StringResulCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToastDuration(activity, R.string.textview_text_Service_busy, 1000);
        if (callback != null) {
            callback.onStringResul(error.toString(), false);
        }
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
            if (responseBase == null) {
                // A null envelope, as Gson gives for an empty body, returns with no toast and no
                // callback.
                return;
            }
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.textview_text_Resolution_abnormality, 1000);
            return;
        }
        if (!"0".equals(responseBase.errcode)) {
            ToastUtils.showToastMessage(activity, responseBase.errmsg, 1000);
        } else if ("0".equals(responseBase.state)) {
            ToastUtils.showToastMessage(activity, responseBase.errmsg, 1000);
        } else {
            if (callback != null) {
                callback.onStringResul(jsonString, true);
            }
        }
    }
    
    @Override
    public void onStart() {
        activity.getStatusTip().show();
    }
}
