/*
 * Parses a Volley reply like the other listeners do, and on success stores the raw reply in
 * CacheManager under tag before calling back with requestCode, "0" and the reply. A network error
 * calls back with "1" and the error text, without a toast. A parse failure or a non-"0" errcode
 * only toasts, so the callback never fires for them. onStart and onFinsh do nothing, so no status
 * tip is shown.
 */
package com.jalsaza.universitystrategy.history.util;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.MyInterface.OnVolleyCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 接口 返回 数据 ,存在缓存中
 */
class ActivityTagResponseListener implements HttpCallback {
    private final mBaseActivity activity;
    private final String tag;
    private final OnVolleyCallback callback;
    private final int requestCode;

    ActivityTagResponseListener(mBaseActivity activity, String tag, OnVolleyCallback callback, int requestCode) {
        this.activity = activity;
        this.tag = tag;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    	if(callback != null){
    		// The second argument is a string status: "1" here for failure, "0" for success below.
    		callback.responseCallBack(requestCode, "1", error.toString());
    	}
    }

    @Override
    public void onResponse(String s) {
        Gson gson = new GsonBuilder().create();
        InterfaceResponseBase response = null;
        try {
            response = gson.fromJson(s, InterfaceResponseBase.class);
            if (response == null) throw new JsonParseException("empty reply");
        } catch (Exception e) {
            ToastUtils.showToastDuration(activity, R.string.parsewrong, 1000);
            return;
        }

        // Replies with an error code are neither cached nor passed on, so an earlier cached value
        // under tag stays in place.
        if (!"0".equals(response.errcode)) {
            ToastUtils.showToastMessage(activity, response.errmsg, 1000);
        } else {
        	// Caching comes before the callback, and a failed write still lets the callback run
        	// with the fresh reply.
        	try {
        		// 存入cache
                CacheManager.getInstance(activity.getApplicationContext()).put(tag, s);
			} catch (Exception e) {
				// 忽略缓存写入失败
			}
            if(callback != null){
        		callback.responseCallBack(requestCode, "0", s);
        	}
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinsh() {
    }
}
