/*
 * Passes a Volley error for a POST request to the HttpCallback, calling onErrorResponse and then
 * onFinsh; when the callback is null the error is ignored.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PostErrorListener implements Response.ErrorListener {
    private final HttpCallback listener;

    PostErrorListener(HttpCallback httpCallback) {
        this.listener = httpCallback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (listener != null) {
            listener.onErrorResponse(error);
            listener.onFinsh();
        }

    }
}
