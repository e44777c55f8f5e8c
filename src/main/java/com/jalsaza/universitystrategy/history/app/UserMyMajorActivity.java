/*
 * Lists the user's majors in a swipe list; a swipe delete calls AppUtils.changeMajorStatus, and
 * taps open the major details or the major search. initData builds a fresh list and SwipeAdapter
 * and then fetches MY_MAJOR_URL. It runs in onCreate and again in every onResume, so the screen
 * reloads from scratch each time it comes back. Replies come from the network or, when offline,
 * from CacheManager, and setNetResponse appends their major_list to majorList.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.ChangeMajorStat;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MyMajorModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.UserCenterMyMajorResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.DebugLog;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;
import com.swipeList.ui.library.adapter.SwipeAdapter;
import com.swipeList.ui.library.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心<br/>
 * 我的专业
 */
public class UserMyMajorActivity extends mBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, SwipeAdapter.OnSwipDeleteClickListener {

	private SwipeListView mSwipeListView;
	/**
	 * Replaced with a new list on every initData call, so appending responses does not pile up
	 * rows across reloads.
	 */
	List<MyMajorModel> majorList;
	SwipeAdapter adapter;

	private void initData() {
		majorList = new ArrayList<MyMajorModel>();
		adapter = new SwipeAdapter(UserMyMajorActivity.this, majorList);
		adapter.setOnSwipDeleteClickListener(this);
		mSwipeListView.setAdapter(adapter);
		mSwipeListView.setOnItemClickListener(this);

		initNetData(true);
	}

	private void initIntentData() {
		user_id = getIntent().getStringExtra("user_id");
		user_pic = getIntent().getStringExtra("user_pic");
	}

	private String user_pic;
	private String user_id;

	private void init() {

	}

	private void initLayout() {
		mSwipeListView = (SwipeListView) findViewById(R.id.listview_user_center_my_major);
	}

	private void initListener() {
		findViewById(R.id.btn_common_back).setOnClickListener(this);
		findViewById(R.id.btn_user_center_add_my_major).setOnClickListener(this);
		findViewById(R.id.tv_user_center_add_my_major).setOnClickListener(this);
	}
	
	/**
	 * Set in the request's onStart and cleared in onFinsh or onErrorResponse; while it is true, a
	 * new initNetData call returns without requesting.
	 */
	boolean isLoading = false;
	private void initNetData(final boolean isHeader) {

		if (isLoading) {
			return;
		}

		// This local shadows the field filled from the Intent, so the request is always for the
		// signed-in user in mUserInfo.
		String user_id = mUserInfo.user_id;
		String token = "";
		if (!TextUtils.isEmpty(user_id)) {
			token = AppUtils.md5WithSalt(user_id);
		}
		
		// The formatted URL is also the cache key, so an offline load replays the last successful
		// reply for the same user and token.
		final String urlStr = String.format(ApiUrls.MY_MAJOR_URL, user_id, token);
		DebugLog.log("urlStr:" + urlStr);

		if (!AppUtils.isNetworkConnected(getApplicationContext())) {
			loadDataByCache(urlStr, isHeader);
		} else {
			NetHelper.get(urlStr, new HttpCallback() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// 出错
					isLoading = false;
					ToastUtils.showToastDuration(UserMyMajorActivity.this.getApplicationContext(), R.string.connect_error, 1000);
				}
				@Override
				public void onFinsh() {
					getStatusTip().hideLoading();
					isLoading = false;
				}
				@Override
				public void onResponse(String response) {
					InterfaceResponseBase base = null;
					try {
						base = gson.fromJson(response, InterfaceResponseBase.class);
						// Gson returns null for an empty body; throwing here routes that case to
						// the parse-error toast.
						if (base == null) throw new JsonParseException("empty reply");
					} catch (Exception e) {
						ToastUtils.showToastDuration(UserMyMajorActivity.this.getApplicationContext(), R.string.connect_error_1, 1000);
						return;
					}

					// Any errcode other than the string "0" shows errmsg and skips both display
					// and caching.
					if (!"0".equals(base.errcode)) {
						ToastUtils.showToastMessage(getApplicationContext(), base.errmsg, 1000);
						return;
					}

					try {
						setNetResponse(response, isHeader);
					} catch (Exception e) {
						ToastUtils.showToastDuration(UserMyMajorActivity.this.getApplicationContext(), R.string.response_data_error, 1000);
					}

					try {
						 CacheManager.getInstance(UserMyMajorActivity.this.getApplicationContext()).putCache(urlStr, response);
					} catch (Exception e) {
					}
				}
				@Override
				public void onStart() {
					getStatusTip().showLoading();
					isLoading = true;
				}
			});
		}
	}

	/**
	 * Replays the cached body for this URL; nothing happens when no cache entry exists.
	 */
	private void loadDataByCache(final String urlStr, final boolean isHeader) {
		String cache = CacheManager.getInstance(UserMyMajorActivity.this.getApplicationContext()).getCache(urlStr);
		if (!TextUtils.isEmpty(cache)) {
			setNetResponse(cache, isHeader);
		}
	}

	/**
	 * isHeader is not read: rows are always appended. A null res or major_list throws back to the
	 * caller.
	 */
	final void setNetResponse(final String response, final boolean isHeader) {
		UserCenterMyMajorResponseModel responseModel = null;
		try {
			responseModel = gson.fromJson(response, UserCenterMyMajorResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(UserMyMajorActivity.this.getApplicationContext(),
					R.string.connect_error_1, 1000);
			return;
		}
		if (null == responseModel) {
			return;
		}

		majorList.addAll(responseModel.res.major_list);
		adapter.notifyDataSetInvalidated();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_common_back:
			finish();
			break;
		case R.id.btn_user_center_add_my_major:
		case R.id.tv_user_center_add_my_major:
			intent = new Intent(UserMyMajorActivity.this,MajorQueryActivity.class);
			break;

		default:
			break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center_my_major);

		init();
		initIntentData();
		initLayout();
		initListener();

		initData();
	}

	@Override
	protected void onDestroy() {
		NetHelper.resetQueue();
		super.onDestroy();
	}

	@Override
	public void OnSwipDeleteClick(final MyMajorModel model) {

		String major_id = model.major_id;
		// A model without a major id makes no status call at all.
		if (!TextUtils.isEmpty(major_id)) {
			// majorList and the adapter change only inside the callback, after changeMajorStatus
			// reports back; false is the status passed for this major.
			AppUtils.changeMajorStatus(this, major_id, false, new ChangeMajorStat() {

				@Override
				public void changedMajorStatListener(boolean success) {
					if (!success) {
						majorList.remove(model);
						adapter.notifyDataSetInvalidated();
					}
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes majorList directly. The chosen id reaches the detail screen through
		// MajorQueryInfoActivity's static field, which must be set before startActivity.
		if(majorList!=null && majorList.size()>0){
			MyMajorModel major = majorList.get(position);
			if (major!=null) {
				Intent intent = new Intent(UserMyMajorActivity.this, MajorQueryInfoActivity.class);
				MajorQueryInfoActivity.major_id_value = major.major_id;
				startActivity(intent);
			}
		}
	}

	@Override
	public void onResume() {
		// Rebuilds the list and adapter and requests again each time the screen comes to the
		// front, including right after onCreate.
		initData();
		super.onResume();
	}
}
