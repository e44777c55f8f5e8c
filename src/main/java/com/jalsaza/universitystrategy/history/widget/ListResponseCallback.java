/*
 * HTTP callback for the question history list. A reply is first parsed only for its error code. A
 * "0" code passes the raw text to historyView.handleResponse and then caches it under cacheKey;
 * parse failures, server errors and other codes end in a toast. onFinsh hides the loading view and
 * ends the pull-to-refresh.
 */
package com.jalsaza.universitystrategy.history.widget;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.util.CacheManager;

//接口响应回调
class ListResponseCallback implements HttpCallback {
	final MyQuestionListView historyView;
	private final boolean isRefresh;
	private final String cacheKey;
	ListResponseCallback(MyQuestionListView historyView, boolean isRefresh, String cacheKey) {
		this.historyView = historyView;
		this.isRefresh = isRefresh;
		this.cacheKey = cacheKey;
	}
	

	@Override
	public void onStart() {
	}

	@Override
	public void onResponse(String response) {
		InterfaceResponseBase resJson;
		try {
			Gson gson = new GsonBuilder().create();
			resJson = gson.fromJson(response, InterfaceResponseBase.class);
			// A null result from Gson is treated as a parse failure, so the same toast is shown.
			if (resJson == null) throw new JsonParseException("empty reply");
		} catch (Exception e) {
			ToastUtils.showToastDuration(historyView.context, R.string.toast_responseParsingFailed, 1000);
			return;
		}

		// errcode is compared as the string "0"; a missing code counts as an error.
		if(!"0".equals(resJson.errcode)){//服务器有返回错误信息
			ToastUtils.showToastMessage(historyView.context, resJson.errmsg, 1000);
			
		}else{
			try{				
				historyView.handleResponse(response, isRefresh);		
			}catch(Exception e){
				ToastUtils.showToastDuration(historyView.context, R.string.toast_dataShowingFailed, 1000);
			}
			try{
				// Caching runs after display even if handleResponse threw, and a failure to cache
				// is ignored.
				CacheManager.getInstance(historyView.context).put(cacheKey, response);//存入缓存
			}catch(Exception e){}
		}
	}
	 
	@Override
	public void onErrorResponse(VolleyError error) {
		historyView.loadingView.hide();
		ToastUtils.showToastDuration(historyView.context, R.string.toast_serverError, 1000);
	}

	@Override
	public void onFinsh() {		
		historyView.loadingView.hide();
		historyView.listView.onRefreshComplete();		
	}
}
