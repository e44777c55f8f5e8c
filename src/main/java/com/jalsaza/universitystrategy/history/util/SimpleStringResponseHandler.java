/*
 * Handles a reply whose meaning the caller decides. On errcode "0", the raw JSON goes to a
 * StringResulCallback with true. On a transport error, the error text goes with false after a busy
 * toast. A server error code shows the server's errmsg, and an unparsable or empty reply shows a
 * parse-failure toast; in both cases the callback is not called. The status tip is shown in
 * onStart and dismissed in onFinsh.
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
 * 简单字符串回调的HttpCallback实现
 */
class SimpleStringResponseHandler implements HttpCallback {
    private final mBaseActivity activity;
    private final StringResulCallback callback;
    
    SimpleStringResponseHandler(mBaseActivity activity, StringResulCallback callback) {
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
            // An empty body makes Gson return null; throwing here routes it to the same toast as
            // malformed JSON.
            if (responseBase == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.textview_text_Resolution_abnormality, 1000);
            return;
        }
        if (!"0".equals(responseBase.errcode)) {
            ToastUtils.showToastMessage(activity, responseBase.errmsg, 1000);
        } else if (callback != null) {
            callback.onStringResul(jsonString, true);
        }
    }
    
    @Override
    public void onStart() {
        activity.getStatusTip().show();
    }
}
