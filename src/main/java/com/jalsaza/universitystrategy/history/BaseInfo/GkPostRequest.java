/*
 * Volley string request that sends the given params as its body and attaches the same app headers
 * as GkStringRequest.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class GkPostRequest extends StringRequest {
    private final HashMap params;

    GkPostRequest(int method, String url, Response.Listener respListener, Response.ErrorListener errorListener, HashMap params) {
        super(method, url, respListener, errorListener);
        this.params = params;
    }

    /**
     * The values are read from NetHelper's static fields on each call, so they are empty strings
     * until NetHelper.init has run.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap();
        map.put("User-Agent", "android");
        map.put("GK-VERSION", NetHelper.appVersion);
        map.put("GK-APPTYPE", NetHelper.appType);
        map.put("GK-UUID", NetHelper.deviceUuid);
        return map;
    }

    /**
     * Volley encodes this map into the request body, so a null or empty map sends the request with
     * no body.
     */
    @Override
    protected Map<String, String> getParams() {
        return this.params;
    }
}
