/*
 * Handles the reply when fetching a forecast question and reports to a StringResulCallback with
 * the raw JSON and a success flag. The reply must pass three checks: the envelope's errcode, then
 * its state, then a second parse into ForecastQuestionInfoSingleResponseModelNet. Only when all
 * three pass does the callback get true. Failures at the state or model stage call back with false
 * and show a fixed toast. The status tip is shown in onStart and dismissed in onFinsh.
 */
package com.jalsaza.universitystrategy.history.util;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastQuestionInfoSingleResponseModelNet;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 获取预测问题的HttpCallback实现
 */
class ForecastQuestionResponseHandler implements HttpCallback {
    private final mBaseActivity activity;
    private final StringResulCallback callback;
    
    ForecastQuestionResponseHandler(mBaseActivity activity, StringResulCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // Here the callback runs before the busy toast, the reverse of the order in the other
        // handlers.
        if (callback != null)
            callback.onStringResul(error.toString(), false);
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
            if (responseBase == null) {
                // A null envelope, as Gson gives for an empty body, returns quietly with no toast
                // and no callback.
                return;
            }
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.textview_text_Resolution_abnormality, 1000);
            return;
        }
        if (!"0".equals(responseBase.errcode)) {
            ToastUtils.showToastMessage(activity, responseBase.errmsg, 1000);
        } else if ("0".equals(responseBase.state)) {
            if (callback != null)
                callback.onStringResul(jsonString, false);
            ToastUtils.showToastMessage(activity, "抓题失败，请稍后再试……", 1000);
        } else {
            ForecastQuestionInfoSingleResponseModelNet responseModel = null;
            try {
                // A second parse of the same string into the full model confirms the payload fits
                // that model before success is reported.
                responseModel = new GsonBuilder().create().fromJson(jsonString, ForecastQuestionInfoSingleResponseModelNet.class);
            } catch (JsonSyntaxException e) {
                ToastUtils.showToastMessage(activity, "抓题失败，请稍后再试……", 1000);
                System.out.println("解析抓题数据失败:" + jsonString);
                if (callback != null)
                    callback.onStringResul(jsonString, false);
                e.printStackTrace();
            }
            // If parsing threw, responseModel is still null here, so the false callback above is
            // not followed by a true one.
            if (responseModel != null) {
                if (callback != null)
                    callback.onStringResul(jsonString, true);
            }
        }
    }
    
    @Override
    public void onStart() {
        activity.getStatusTip().show();
    }
}
