/*
 * Handles the recommended-schedule reply. When the reply holds at least one begin_period entry, it
 * saves the raw JSON through a UserInfoStore built on this activity. It shows nothing on transport
 * errors, does no status-tip work in onStart or onFinsh, and drops unparsable replies. The only
 * visible feedback is a toast of the server's errmsg when errcode is not "0".
 */
package com.jalsaza.universitystrategy.history.util;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastRecommendScheduleResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 预测课表的HttpCallback实现
 */
class ForecastScheduleResponseHandler implements HttpCallback {
    private final mBaseActivity activity;
    
    ForecastScheduleResponseHandler(mBaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // 此方法为空实现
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
            // Malformed JSON or an empty reply is dropped without any message.
            return;
        }
        if (!"0".equals(responseBase.errcode)) {
            ToastUtils.showToastMessage(activity, responseBase.errmsg, 1000);
        } else {
            // The same string is parsed again into the full schedule model so its begin_period
            // list can be read.
            ForecastRecommendScheduleResponseModel model = new GsonBuilder().create().fromJson(jsonString, ForecastRecommendScheduleResponseModel.class);
            if (model != null) {
                
                System.out.println(model.res.begin_period.size());
                // An empty begin_period list leaves the store untouched; only a list with one or
                // more entries triggers saveSchedule with the whole reply string.
                if (model.res.begin_period.size() > 0) {
                    UserInfoStore store = new UserInfoStore(activity);
                    store.saveSchedule(jsonString);
                }
            }
        }
    }
    
    @Override
    public void onStart() {
        // 此方法为空实现
    }
}
