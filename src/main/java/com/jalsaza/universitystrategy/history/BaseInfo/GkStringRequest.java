/*
 * Volley GET string request that adds the app's identifying headers, taking version, type and
 * device id from NetHelper when the request is sent.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class GkStringRequest extends StringRequest {
    GkStringRequest(String url, Response.Listener respListener, Response.ErrorListener errorListener) {
        super(url, respListener, errorListener);
    }

    /**
     * A new map is built on every call; before NetHelper.init runs, the three GK values are empty
     * strings.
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
}
