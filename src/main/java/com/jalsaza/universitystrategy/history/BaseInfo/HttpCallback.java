/*
 * NetHelper calls onStart, then onResponse or onErrorResponse, then normally onFinsh.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import com.android.volley.VolleyError;

public interface HttpCallback {

	void onResponse(String response);

	void onErrorResponse(VolleyError error);

	void onStart();

	void onFinsh();
}
