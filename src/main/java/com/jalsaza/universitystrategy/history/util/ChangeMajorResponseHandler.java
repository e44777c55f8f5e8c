/*
 * Handles the reply to a request that changes a major's open state, and reports success to a
 * ChangeMajorStat listener. The reply is parsed as a base envelope; a non-"0" errcode shows the
 * server's errmsg, and only errcode "0" with state "1" passes on the isOpen value fixed at
 * construction. Network errors and unparsable replies each end in a fixed toast without calling
 * the listener. onStart shows the activity's status tip and onFinsh dismisses it.
 */
package com.jalsaza.universitystrategy.history.util;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.ChangeMajorStat;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 切换专业状态的HttpCallback实现
 */
class ChangeMajorResponseHandler implements HttpCallback {
    private final mBaseActivity activity;
    private final ChangeMajorStat stat;
    /**
     * Passed back unchanged to the listener on success; the handler never flips it.
     */
    private final boolean isOpen;
    
    ChangeMajorResponseHandler(mBaseActivity activity, ChangeMajorStat stat, boolean isOpen) {
        this.activity = activity;
        this.stat = stat;
        this.isOpen = isOpen;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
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
            // Gson yields null for an empty reply, so null is turned into an exception to share
            // the parse-failure toast below.
            if (responseBase == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.textview_text_Resolution_abnormality, 1000);
            return;
        }
        if (!"0".equals(responseBase.errcode)) {
            ToastUtils.showToastMessage(activity, responseBase.errmsg, 1000);
        } else if ("1".equals(responseBase.state)) {
            if (stat != null) {
                stat.changedMajorStatListener(isOpen);
            }
        }
    }
    
    @Override
    public void onStart() {
        activity.getStatusTip().show();
    }
}
