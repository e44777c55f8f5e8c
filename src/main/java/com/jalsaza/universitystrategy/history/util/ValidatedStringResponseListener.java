/*
 * Parses a Volley reply and calls back only when errcode is "0" and state is not "0". In that case
 * the raw reply goes on with true. Other replies show errmsg as a toast. A network error toasts
 * and reports error.toString() with false. A parse failure toasts. A null parse result returns
 * silently, with no toast and no callback. onStart shows the activity's status tip and onFinsh
 * hides it.
 */
package com.jalsaza.universitystrategy.history.util;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 对返回字段 state 进行判断
 */
class ValidatedStringResponseListener implements HttpCallback {
    private final mBaseActivity activity;
    private final StringResulCallback callback;
    ValidatedStringResponseListener(mBaseActivity activity, StringResulCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToastDuration(activity, R.string.netWrong, 1000);
        if (callback != null) {
            callback.onStringResul(error.toString(), false);
        }
    }

    @Override
    public void onResponse(String s) {
        Gson gson = new GsonBuilder().create();
        InterfaceResponseBase response = null;
        try {
            response = gson.fromJson(s, InterfaceResponseBase.class);
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.parsewrong, 1000);
            return;
        }

        // An empty reply lands here, not in the catch above, so unlike the other listeners it
        // gives neither a toast nor a callback.
        if (response == null){
            return;
        }

        if (!"0".equals(response.errcode)) {
            ToastUtils.showToastMessage(activity, response.errmsg, 1000);
        } else {
            // A missing state counts as success, while state "0" is treated as a rejection whose
            // errmsg is only toasted, without a callback.
            if (!"0".equals(response.state)){
                if (callback != null) {
                    callback.onStringResul(s, true);
                }
            }else {
                ToastUtils.showToastMessage(activity, response.errmsg, 1000);
            }
        }
    }

    @Override
    public void onStart() {
        activity.getStatusTip().show();
    }

    @Override
    public void onFinsh() {
        activity.getStatusTip().hide();
    }
}
