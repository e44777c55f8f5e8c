/*
 * Checks a reply's envelope like the plain string handler, but carries an int position fixed at
 * construction. That position is passed to every StringIntResulCallback call, so the receiver can
 * match the reply to the position it started from. Success passes the raw JSON and true when
 * errcode is "0", and transport errors pass the error text and false. Server errors and unparsable
 * replies only show a toast. The status tip is shown in onStart and dismissed in onFinsh.
 */
package com.jalsaza.universitystrategy.history.util;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringIntResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 字符串回调的HttpCallback实现，包含int位置参数处理
 */
class StringIntResponseHandler implements HttpCallback {
    private final mBaseActivity activity;
    private final StringIntResulCallback callback;
    /**
     * Never changed after construction, so a new handler is needed for each position.
     */
    private final int position;
    
    StringIntResponseHandler(mBaseActivity activity, StringIntResulCallback callback, int position) {
        this.activity = activity;
        this.callback = callback;
        this.position = position;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToastDuration(activity, R.string.textview_text_Service_busy, 1000);
        if (callback != null) {
            callback.onStringResul(error.toString(), position, false);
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
            // Null from Gson, as for an empty body, is sent to the parse-failure toast through
            // this throw.
            if (responseBase == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.textview_text_Resolution_abnormality, 1000);
            return;
        }
        if (!"0".equals(responseBase.errcode)) {
            ToastUtils.showToastMessage(activity, responseBase.errmsg, 1000);
        } else if (callback != null) {
            callback.onStringResul(jsonString, position, true);
        }
    }
    
    @Override
    public void onStart() {
        activity.getStatusTip().show();
    }
}
