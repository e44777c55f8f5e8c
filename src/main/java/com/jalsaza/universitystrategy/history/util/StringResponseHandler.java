/*
 * Checks a reply's base envelope and passes the raw JSON to a StringResulCallback with true only
 * when errcode is "0". A transport error shows a busy toast and sends error.toString() with false.
 * A non-"0" errcode shows the server's errmsg, and malformed or empty JSON shows a parse-failure
 * toast; neither reaches the callback. onStart shows the status tip and onFinsh dismisses it.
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
 * 字符串回调的HttpCallback实现
 */
class StringResponseHandler implements HttpCallback {
    private final mBaseActivity activity;
    private final StringResulCallback callback;
    
    StringResponseHandler(mBaseActivity activity, StringResulCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToastDuration(activity, R.string.textview_text_Service_busy, 1000);
        if (callback != null) {
            // The text here is an error description rather than JSON, and the false flag marks it
            // as such.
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
            if (responseBase == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.textview_text_Resolution_abnormality, 1000);
            return;
        }
        if (!"0".equals(responseBase.errcode)) {
            // errmsg comes straight from the server envelope and is shown as is.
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
