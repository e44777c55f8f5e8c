/*
 * Handles each search request for SearchVolunteerList. onStart and onFinsh raise and clear the
 * activity's isLoading flag and loading indicators, and onResponse checks the reply's error fields
 * before passing the raw text to setResponse.
 */
package com.jalsaza.universitystrategy.history.app;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

class VolunteerCallback implements	HttpCallback {
	final SearchVolunteerList activity;
	VolunteerCallback(SearchVolunteerList activity){
		this.activity=activity;
	}
@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToastDuration(activity.getApplicationContext(), R.string.alert_net_fail, 1000);

	}

	@Override
	public void onFinsh() {
		activity.src_data.onRefreshComplete();
		activity.getStatusTip().hideLoading();
		activity.isLoading = false;

	}

	@Override
	public void onResponse(String responseStr) {
		InterfaceResponseBase responseBase;

		try {
			responseBase = SearchVolunteerList.gson.fromJson(responseStr, InterfaceResponseBase.class);
			// A null result, as from an empty body, goes to the same catch as malformed JSON.
			if (responseBase == null) throw new JsonParseException("empty reply");
		} catch (Exception ex) {
			ToastUtils.showToastDuration(activity.getApplicationContext(), R.string.alert_response_fail, 1000);
			return;
		}

		// Success needs errcode "0" and an empty errmsg; anything else shows errmsg as the toast.
		if ("0".equals(responseBase.errcode) && TextUtils.isEmpty(responseBase.errmsg)) {
			try {
				activity.setResponse(responseStr);
			} catch (Exception ex) {
				ToastUtils.showToastDuration(activity.getApplicationContext(), R.string.alert_parse_fail, 1000);
				activity.onError();
			}
		} else {
			ToastUtils.showToastMessage(activity.getApplicationContext(), responseBase.errmsg, 1000);
		}

	}

	@Override
	public void onStart() {
		// A request started by a pull gesture finds the list already REFRESHING with its own
		// header, so the status tip is shown only for other requests.
		if (activity.src_data.getState() != State.REFRESHING) 
			activity.getStatusTip().showLoading();
		activity.isLoading = true;

	}

}
