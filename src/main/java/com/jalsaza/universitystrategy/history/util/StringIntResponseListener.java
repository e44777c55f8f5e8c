/*
 * Parses a Volley reply like the loading listener, but passes requestCode back with each result so
 * that one callback can tell several requests apart. errcode "0" reports the raw reply with true.
 * A network error toasts and reports error.toString() with false. A parse failure or a non-"0"
 * errcode only toasts, and the callback is never called. onStart shows the activity's status tip
 * and onFinsh hides it.
 */
package com.jalsaza.universitystrategy.history.util;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringIntResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 接口 返回 数据
 */
class StringIntResponseListener implements HttpCallback {
    private final mBaseActivity activity;
    private final StringIntResulCallback callback;
    private final int requestCode;

    StringIntResponseListener(mBaseActivity baseActivity, StringIntResulCallback callback,int requestCode) {
        this.activity = baseActivity;
        this.callback = callback;
        this.requestCode = requestCode;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToastDuration(activity, R.string.netWrong, 1000);
        if (callback != null) {
            // The same requestCode is passed on failure, so the caller can match the error to its
            // request.
            callback.onStringResul(error.toString(),requestCode, false);
        }
    }

    @Override
    public void onResponse(String s) {
        Gson gson = new GsonBuilder().create();
        InterfaceResponseBase response = null;
        try {
            response = gson.fromJson(s, InterfaceResponseBase.class);
            // An empty reply parses to null, which is treated as a parse failure: a toast and no
            // callback.
            if (response == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.parsewrong, 1000);
            return;
        }

        // A missing errcode fails this check and is only toasted.
        if (!"0".equals(response.errcode)) {
            ToastUtils.showToastMessage(activity, response.errmsg, 1000);
        } else {
            if (callback != null) {
                    callback.onStringResul(s,requestCode, true);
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
