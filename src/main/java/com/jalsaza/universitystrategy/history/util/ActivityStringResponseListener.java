/*
 * Turns a Volley string reply into a StringResulCallback result by parsing it as
 * InterfaceResponseBase. A non-"0" errcode only shows errmsg as a toast. errcode "0" with any
 * state other than "0" hands the raw reply on with true, and state "0" hands errmsg on with false.
 * Network errors toast and report a fixed failure text. onFinsh hides the activity's status tip.
 */
package com.jalsaza.universitystrategy.history.util;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 接口 返回 数据
 */
class ActivityStringResponseListener implements HttpCallback {
    private final mBaseActivity activity;
    private final StringResulCallback callback;

    ActivityStringResponseListener(mBaseActivity baseActivity, StringResulCallback callback) {
        this.activity = baseActivity;
        this.callback = callback;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToastDuration(activity, R.string.netWrong, 1000);
        if (callback != null) {
            // The callback gets this fixed text, not the VolleyError details.
            callback.onStringResul("点赞失败", false);
        }
    }

    @Override
    public void onResponse(String s) {
        Gson gson = new GsonBuilder().create();
        InterfaceResponseBase response = null;
        try {
            response = gson.fromJson(s, InterfaceResponseBase.class);
            // Gson yields null for an empty reply. Throwing here sends that case down the same
            // parse-failure path: a toast and no callback.
            if (response == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.parsewrong, 1000);
            return;
        }

        // "0".equals(...) is false for a missing errcode, so a reply without one is treated as an
        // error and only toasted.
        if (!"0".equals(response.errcode)) {
            ToastUtils.showToastMessage(activity, response.errmsg, 1000);
        } else {
            // A missing state also counts as success here. For example,
            // {"errcode":"0","state":"1"} gives (s, true), while
            // {"errcode":"0","state":"0","errmsg":"x"} gives ("x", false).
            if (!"0".equals(response.state)){
                if (callback != null) {
                    callback.onStringResul(s, true);
                }
            }else {
                if (callback != null) {
                    callback.onStringResul(response.errmsg, false);
                }

            }

        }
    }

    /**
     * onStart does nothing here, while onFinsh still calls hide().
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onFinsh() {
        activity.getStatusTip().hide();
    }
}
