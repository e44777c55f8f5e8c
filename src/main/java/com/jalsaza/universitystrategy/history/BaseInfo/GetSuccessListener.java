/*
 * Hands a GET response body to HttpCallback.onResponse and then calls onFinsh; nothing happens
 * when the callback is null.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import com.android.volley.Response;

class GetSuccessListener implements Response.Listener<String> {
    private final HttpCallback listener;

    GetSuccessListener(HttpCallback httpCallback) {
    this.listener = httpCallback;
}

    @Override
    public void onResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
            listener.onFinsh();
        }
    }

}
