/*
 * Adapts NetHelper's HttpCallback for screens. onStart and onFinsh show and hide the activity's
 * status tip, and a network error shows a toast. A response is first parsed as
 * InterfaceResponseBase, and only an errcode of "0" passes the raw JSON string to the subclass's
 * onSuccess, which parses the same string into its own model.
 */
package com.jalsaza.universitystrategy.history.app;

import com.android.volley.VolleyError;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 页面请求回调：显示加载框，errcode为"0"时把原始json交给onSuccess，否则提示errmsg
 */
abstract class ScreenCallback implements HttpCallback {
	final mBaseActivity activity;

	ScreenCallback(mBaseActivity activity) {
		this.activity = activity;
	}

	abstract void onSuccess(String json);

	@Override
	public void onStart() {
		activity.getStatusTip().show();
	}

	@Override
	public void onFinsh() {
		activity.getStatusTip().hide();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToastMessage(activity, "网络不给力，请稍后再试", 1000);
	}

	@Override
	public void onResponse(String response) {
		InterfaceResponseBase base;
		try {
			base = mBaseActivity.gson.fromJson(response, InterfaceResponseBase.class);
		} catch (Exception e) {
			ToastUtils.showToastMessage(activity, "数据解析错误", 1000);
			return;
		}
		// Gson returns null for an empty body. Any errcode other than "0", including a missing
		// one, shows errmsg instead of calling onSuccess.
		if (base == null || !"0".equals(base.errcode)) {
			ToastUtils.showToastMessage(activity, base == null ? "数据解析错误" : base.errmsg, 1000);
			return;
		}
		// Exceptions thrown while the subclass parses or uses the JSON become the parse-error
		// toast instead of escaping the callback.
		try {
			onSuccess(response);
		} catch (Exception e) {
			ToastUtils.showToastMessage(activity, "数据解析错误", 1000);
		}
	}
}
