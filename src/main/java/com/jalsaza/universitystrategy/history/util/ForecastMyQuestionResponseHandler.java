/*
 * Handles the reply for the user's own forecast questions and reports it through a
 * ForecastMyQuestionCallback. onMyQuestionCallback gets the raw JSON when errcode is "0", and
 * onFaild gets a message on transport errors or unparsable replies. Both onStart and onFinsh are
 * empty here, unlike the handlers that pair them, so the status tip is only dismissed on the
 * parse-failure path. A non-"0" errcode shows the server's errmsg and calls neither callback
 * method.
 */
package com.jalsaza.universitystrategy.history.util;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.ForecastMyQuestionCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 获取预测我的问题的HttpCallback实现
 */
class ForecastMyQuestionResponseHandler implements HttpCallback {
    private final mBaseActivity activity;
    private final ForecastMyQuestionCallback callback;
    
    ForecastMyQuestionResponseHandler(mBaseActivity activity, ForecastMyQuestionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToastDuration(activity, R.string.textview_text_Service_busy, 1000);
        // Volley's error text becomes the failure message, after the busy toast has been shown.
        if (callback != null)
            callback.onFaild(error.toString());
    }
    
    @Override
    public void onFinsh() {
        // 此方法为空实现
    }
    
    @Override
    public void onResponse(String jsonString) {
        InterfaceResponseBase responseBase;
        try {
            responseBase = new GsonBuilder().create().fromJson(jsonString, InterfaceResponseBase.class);
            if (responseBase == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.textview_text_Resolution_abnormality, 1000);
            // The tip is dismissed only here; the success and server-error paths leave it as it
            // is.
            activity.getStatusTip().dismiss();
            if (callback != null)
                callback.onFaild("解析数据异常！");
            return;
        }
        if (!"0".equals(responseBase.errcode)) {
            ToastUtils.showToastMessage(activity, responseBase.errmsg, 1000);
        } else {
            if (callback != null)
                callback.onMyQuestionCallback(jsonString);
        }
    }
    
    @Override
    public void onStart() {
        // 此方法为空实现
    }
}
