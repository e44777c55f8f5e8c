/*
 * Shows the signed-in user's grade header and a list of tasks with their gold and XP rewards.
 * onCreate finds the views and sets click listeners, then initData fills the grade view from the
 * static mUserInfo. initData also starts a background avatar load, which reaches the views through
 * UserMyGoldBrickHandler, and then requests the task list. The reply comes from the network, or
 * from CacheManager when offline, and setNetResponse parses it into mytask_list, which
 * UserMyGoldBrickAdapter reads in place. Whether a task shows an action icon is decided by
 * showSetp, and the icon's clicks go to UserMyGoldBrickShareListener.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.event.EventBus;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onGoCommunityEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.PersonPageResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.PersonPageTaskModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.DebugLog;
import com.jalsaza.universitystrategy.history.util.ImageLoader;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;
import com.jalsaza.universitystrategy.history.widget.ViewUserCenterGrade;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心<br/>
 * 我的砖家
 */
public class UserMyGoldBrickActivity extends mBaseActivity implements
		View.OnClickListener {

	ViewUserCenterGrade mViewUserCenterGrade;
	ImageView ivbgHeader;
	private UserMyGoldBrickAdapter mAdapter;
	private ListView src_data;

	/**
	 * Owned here and read directly by the adapter; initData creates it before attaching the
	 * adapter, and setNetResponse fills it.
	 */
	List<PersonPageTaskModel> mytask_list;

	String user_pic;

	/**
	 * Set in the request's onStart and cleared in onFinsh or onErrorResponse; while it is true,
	 * initNetData returns at once, so only one person-page request runs at a time.
	 */
	boolean isLoading = false;

	/**
	 * Created in a field initializer on the main thread, so it is bound to the main looper and its
	 * handleMessage may update views.
	 */
	Handler mHandler = new UserMyGoldBrickHandler(UserMyGoldBrickActivity.this);

	/**
	 * Needs initLayout to have run first, because it writes to mViewUserCenterGrade and src_data.
	 */
	private void initData() {
		int screenwidth = AppUtils.getScreenWidth(UserMyGoldBrickActivity.this);
		List<String> tag = new ArrayList<String>();
		String level = mUserInfo.level;
		// A level that is present must be numeric, or Integer.parseInt throws. For level 5 the
		// tags are lv3, lv4, lv5, lv6 and lv7; for a level below 3 the list stays empty.
		if (!TextUtils.isEmpty(level)) {
			int mlevel = Integer.parseInt(level);
			if (mlevel >= 3) {
				tag.add("lv" + (mlevel - 2));
				tag.add("lv" + (mlevel - 1));
				tag.add("lv" + mlevel);
				tag.add("lv" + (mlevel + 1));
				tag.add("lv" + (mlevel + 2));
			}
		}
		String progress = "距升级：" + mUserInfo.next_level_exp + "xp";
		String ingot = "金砖：" + mUserInfo.mygold_num + "个";

		mViewUserCenterGrade.setGradeData(screenwidth, tag, progress, ingot);

		// The default head is set straight away, so the grade view has a bitmap while the avatar
		// is still loading.
		Drawable drawable = getResources().getDrawable(
				R.drawable.img_default_head);
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap headerBitmap = bd.getBitmap();
		mViewUserCenterGrade.setHeaderBitmap(headerBitmap);

		if (!TextUtils.isEmpty(user_pic)) {
			// Loading runs off the main thread, and the bitmap goes to mHandler with what 0
			// because only the main thread may touch the views. A null bitmap sends nothing, so
			// the default head stays.
			new Thread() {
				public void run() {
					Bitmap foreground = ImageLoader.getInstance().loadBitmap(user_pic);
					if (foreground != null) {
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = foreground;
						mHandler.sendMessage(msg);
					}
				};
			}.start();
		}

		// The list and adapter must exist before the request, because both setNetResponse and
		// getView use mytask_list.
		mytask_list = new ArrayList<PersonPageTaskModel>();
		mAdapter = new UserMyGoldBrickAdapter(UserMyGoldBrickActivity.this);
		src_data.setAdapter(mAdapter);

		initNetData(true);
	}

	private void initIntentData() {
		// The avatar URL comes from the shared user info, not from the Intent.
		user_pic = mUserInfo.avatar;
	}

	private void init() {

	}

	private void initLayout() {

		ivbgHeader = (ImageView) findViewById(R.id.iv_bg_top_user_center_infomation);
		src_data = (ListView) findViewById(R.id.src_data);
		mViewUserCenterGrade = (ViewUserCenterGrade) findViewById(R.id.user_center_gd);
	}

	private void initListener() {
		findViewById(R.id.btn_common_back).setOnClickListener(this);

		findViewById(R.id.ll_wdshq_my_tool_user_infomation).setOnClickListener(
				this);
		findViewById(R.id.ll_cz_my_tool_user_infomation).setOnClickListener(
				this);
		findViewById(R.id.ll_sd_my_tool_user_infomation).setOnClickListener(
				this);
	}

	/**
	 * Builds the person-page URL from the user id and its salted MD5 token, with an empty token
	 * when there is no id, and uses it as both request and cache key. When offline, the last
	 * cached body is replayed. When online, the body is cached only once errcode is "0", even if
	 * setNetResponse then failed.
	 */
	private void initNetData(final boolean isHeader) {

		if (isLoading) {
			return;
		}

		String user_id = mUserInfo.user_id;
		String token = "";
		if (!TextUtils.isEmpty(user_id)) {
			token = AppUtils.md5WithSalt(user_id);
		}
		final String urlStr = String.format(ApiUrls.PERSON_PAGE_URL, user_id, token);
		DebugLog.log("urlStr:" + urlStr);

		if (!AppUtils.isNetworkConnected(getApplicationContext())) {
			loadDataByCache(urlStr, isHeader);
		} else {
			NetHelper.get(urlStr ,new HttpCallback() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// 出错
					isLoading = false;
					ToastUtils.showToastDuration(UserMyGoldBrickActivity.this.getApplicationContext(),
							R.string.connect_error, 1000);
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
						base = gson.fromJson(response,
								InterfaceResponseBase.class);
						// Gson returns null for an empty body; throwing here sends that case to
						// the same parse-error toast.
						if (base == null) throw new JsonParseException("empty reply");
					} catch (Exception e) {
						ToastUtils.showToastDuration(UserMyGoldBrickActivity.this.getApplicationContext(),
								R.string.connect_error_1, 1000);
						return;
					}

					// Any errcode other than the string "0", including a missing one, shows the
					// server's errmsg and skips both display and caching.
					if (!"0".equals(base.errcode)) {
						ToastUtils.showToastMessage(getApplicationContext(), base.errmsg, 1000);
						return;

					}

					try {
						setNetResponse(response, isHeader);

					} catch (Exception e) {
						ToastUtils.showToastDuration(UserMyGoldBrickActivity.this.getApplicationContext(),
								R.string.response_data_error, 1000);
					}

					try {
						CacheManager.getInstance(UserMyGoldBrickActivity.this.getApplicationContext()).putCache(urlStr, response);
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

	private void loadDataByCache(final String urlStr, final boolean isHeader) {
		String cache = CacheManager.getInstance(UserMyGoldBrickActivity.this.getApplicationContext()).getCache(urlStr);
		if (!TextUtils.isEmpty(cache)) {
			// Handled as the online reply is: a cached body without its task list only toasts.
			try {
				setNetResponse(cache, isHeader);
			} catch (Exception e) {
				ToastUtils.showToastDuration(UserMyGoldBrickActivity.this.getApplicationContext(),
						R.string.response_data_error, 1000);
			}
		}
	}

	/**
	 * With isHeader true the list is replaced, with false it is appended to; initData always
	 * passes true. A null res or task list throws, and both callers catch that and show the
	 * response-data toast.
	 */
	final void setNetResponse(String response, boolean isHeader) {

		PersonPageResponseModel responseModel = null;
		try {
			responseModel = gson.fromJson(response,
					PersonPageResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(UserMyGoldBrickActivity.this.getApplicationContext(),
					R.string.connect_error_1, 1000);
			return;
		}

		if (null == responseModel) {
			return;
		}
		if (isHeader) {
			mytask_list.clear();
			mytask_list.addAll(responseModel.res.mytask_list);
		} else {

			mytask_list.addAll(responseModel.res.mytask_list);
		}

		mAdapter.notifyDataSetChanged();

	}
	/**
	 * Posts onGoCommunityEvent on the default EventBus and then closes this screen; the share
	 * listener uses it for task ids 6 and 7.
	 */
	final void toCommunity() {
		onGoCommunityEvent event = new onGoCommunityEvent();
		EventBus.getDefault().post(event);
		finish();
	}

	@Override
	public void onClick(View v) {

		// Only the first tool row opens another screen; the other two rows only show a toast, and
		// back finishes the activity.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_common_back:
			finish();
			break;
		case R.id.ll_wdshq_my_tool_user_infomation:
			intent = new Intent(UserMyGoldBrickActivity.this,
					CommunityIntegralRankActivity.class);
			break;
		case R.id.ll_cz_my_tool_user_infomation:

			ToastUtils.showToastMessage(getApplicationContext(), "去充值！", 1000);

			break;
		case R.id.ll_sd_my_tool_user_infomation:
			
			ToastUtils.showToastMessage(getApplicationContext(), "晒等级！", 1000);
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
		setContentView(R.layout.gd_activity);

		// Order matters: initIntentData sets user_pic and initLayout finds the views, and initData
		// then uses both.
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

	/**
	 * Returns true for task ids 2, 6, 7, 11, 12 and 13, which are exactly the ids
	 * UserMyGoldBrickShareListener acts on, and false for any other id. The tests call endsWith on
	 * the literal, so their order counts: a tag of "3" would also match "13", but the "3" test
	 * comes first and returns false; in the same way "1" stops before "11". A null tag throws.
	 */
	public boolean showSetp(String tag) {
		if ("1".endsWith(tag)) {
			return false;
		} else if ("3".endsWith(tag)) {
			return false;
		} else if ("2".endsWith(tag)) {
			return true;
		} else if ("6".endsWith(tag)) {
			return true;
		} else if ("7".endsWith(tag)) {
			return true;
		} else if ("11".endsWith(tag)) {
			return true;
		} else if ("12".endsWith(tag)) {
			return true;
		} else if ("13".endsWith(tag)) {
			return true;
		}
		return false;
	}

}
