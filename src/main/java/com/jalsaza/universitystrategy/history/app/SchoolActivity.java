/*
 * Shows a school-search home page: it starts with a loading view, and the real page is built only
 * when InitIndexData is called with position 3 while no data is loaded. Building the page binds
 * the views and listeners, fetches the index data and registers for login events. initData loads
 * from SCHOOL_INDEX_URL, or from the cached copy when offline. setResponse parses the data and
 * fills the hot-tag grid and the school list, and the raw response is cached under the URL.
 * isLoading is set in onStart and cleared in onFinsh, so a pull-to-refresh cannot start a second
 * request while one is running.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.event.EventBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSlidingMenuEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.IIndexViewPagerInitData;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SchoolIndex20ResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfo;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.widget.CustomPullToRefreshScrollView;
import com.jalsaza.universitystrategy.history.widget.RoundedImageView;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 搜学校主页
 *
 */
@SuppressWarnings("deprecation")
public class SchoolActivity extends mBaseActivity implements View.OnClickListener, IIndexViewPagerInitData {

	/**
	 * Parsed index data. It stays null until setResponse parses something, and InitIndexData uses
	 * null to decide whether the page still has to be built.
	 */
	SchoolIndex20ResponseModel response;
	CustomPullToRefreshScrollView src_data;
	private GridView gvHotTag;
	private LinearLayout llSchoolList;
	/**
	 * True from the request's onStart until onFinsh; while it is true, initData returns at once.
	 */
	boolean isLoading = false;
	private RoundedImageView myInfo;
	/**
	 * Placeholder content shown from onCreate until InitIndexData swaps in the real layout.
	 */
	private View loadingView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView = View.inflate(this, R.layout.activity_common_loading_view, null);
		setContentView(loadingView);
		MainActivity.addMonitort(this);
	}

	/**
	 * 初始化网络请求
	 */
	final void initData() {
		// Ignore repeated triggers, for example a pull-down while the first load is still running.
		if (isLoading) {
			return;
		}
		final String url = ApiUrls.SCHOOL_INDEX_URL;
		// Offline path: replay the last cached response, then end any pull-refresh animation.
		// src_data must already be bound, so initData can only run after initLayout.
		if (!AppUtils.isNetworkConnected(getApplicationContext())) {
			loadDataByCache(url);
			src_data.onRefreshComplete();
			return;
		}
		NetHelper.get(url, new HttpCallback() {
			@Override
			public void onStart() {
				// The status tip is shown only for loads not started by a pull, because the pull
				// header already shows progress.
				if (src_data.getState() != PullToRefreshBase.State.REFRESHING) {
					getStatusTip().show();
				}
				isLoading = true;
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToastDuration(getApplicationContext(), R.string.interface_request_fail, 1000);
			}

			@Override
			public void onResponse(String response) {
				InterfaceResponseBase baseResponse = null;
				try {
					// Parse only the common envelope here to check errcode; setResponse does the
					// full parse.
					baseResponse = gson.fromJson(response, InterfaceResponseBase.class);
				} catch (Exception e) {
					ToastUtils.showToastDuration(getApplicationContext(), R.string.interface_parser_data_fail, 1000);
					return;
				}
				// Only errcode "0" counts as success. Any other value shows the server's errmsg
				// and leaves both the page and the cache untouched.
				if (!"0".equals(baseResponse.errcode)) {
					ToastUtils.showToastMessage(getApplicationContext(), baseResponse.errmsg, 1000);
				} else {
					try {
						// setResponse catches its own parse failures; this catch also covers later
						// errors, such as a null list inside res.
						setResponse(response);
					} catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(), R.string.interface_parser_data_error,
								1000);
					}
					try {
						// The raw JSON is stored under the URL so that loadDataByCache(url) can
						// replay it offline. The write runs even if filling the page failed, and
						// cache errors are ignored.
						CacheManager.getInstance(getApplicationContext()).put(url, response);
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFinsh() {
				// Ends the refresh animation, hides the tip and clears isLoading so the next
				// initData call can run.
				src_data.onRefreshComplete();
				getStatusTip().dismiss();
				isLoading = false;
			}

		});
	}

	/**
	 * 初始化事件组件
	 */
	private void initEventBus() {
		try {
			// Registration is by method name, so onUserLoginEvent must keep that exact name and
			// stay public.
			EventBus.getDefault().register(this, "onUserLoginEvent");
		} catch (Exception ex) {
		}
	}

	/**
	 * 初始化View
	 */
	private void initLayout() {
		// These ids exist only after activity_mainpage_school has been set as content in
		// InitIndexData.
		src_data = (CustomPullToRefreshScrollView) findViewById(R.id.src_data);
		gvHotTag = (GridView) findViewById(R.id.gvHotTag);
		llSchoolList = (LinearLayout) findViewById(R.id.llSchoolList);
		myInfo = (RoundedImageView) findViewById(R.id.sliding_avatar);
	}

	/**
	 * 注册监听
	 */
	private void initListener() {
		// All these views go through onClick. Each feature has three views (icon and two layouts)
		// mapped to the same action.
		findViewById(R.id.layout_search).setOnClickListener(this);
		findViewById(R.id.img_search_seacher).setOnClickListener(this);
		findViewById(R.id.img_search).setOnClickListener(this);
		findViewById(R.id.img_sub_search_by_specialty).setOnClickListener(this);
		findViewById(R.id.layout_sub_search_by_specialty).setOnClickListener(this);
		findViewById(R.id.layout_sub_search_by_specialty_2).setOnClickListener(this);
		findViewById(R.id.img_sub_search_by_area).setOnClickListener(this);
		findViewById(R.id.layout_sub_search_by_area).setOnClickListener(this);
		findViewById(R.id.layout_sub_search_by_area_2).setOnClickListener(this);
		findViewById(R.id.img_sub_school_rank).setOnClickListener(this);
		findViewById(R.id.layout_sub_school_rank).setOnClickListener(this);
		findViewById(R.id.layout_sub_school_rank_2).setOnClickListener(this);
		myInfo.setOnClickListener(this);
		// 下拉刷新
		src_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (!isLoading) {
					initData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		gvHotTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Bounds check before indexing: with 5 tags, position 4 passes because 5 >= 5. The
				// analytics events below fire by position whether or not navigation happened.
				if (response != null && response.res.tag_list.size() >= position + 1) {
					Intent target = new Intent(SchoolActivity.this, SchoolListBySchoolTagActivity.class);
					target.putExtra(SchoolListBySchoolTagActivity.SCHOOL_TAG_ID, response.res.tag_list.get(position).tag_id);
					target.putExtra(SchoolListBySchoolTagActivity.SCHOOL_TAG_NAME, response.res.tag_list.get(position).tag_name);
					startActivity(target);
				}
				if (position == 0) {
					MobclickAgent.onEvent(getApplicationContext(), "985ListButton");
				} else if (position == 1) {
					MobclickAgent.onEvent(getApplicationContext(), "211ListButton");
				}
			}
		});
	}

	/**
	 * 读取缓存数据
	 *
	 * @param cacheKey
	 */
	private void loadDataByCache(String cacheKey) {
		// A missing or empty cache leaves the page as it is.
		String cache = CacheManager.getInstance(getApplicationContext()).get(cacheKey);
		if (!TextUtils.isEmpty(cache)) {
			setResponse(cache);
		}
	}

	@Override
	public void onBackPressed() {
		// Back while the tip is showing cancels the load by resetting the request queue, and stays
		// on this page.
		if (getStatusTip().isShowing()) {
			getStatusTip().dismiss();
			NetHelper.resetQueue();
		} else {
			// src_data is set only once InitIndexData has built the page; until then only the loading
			// view is shown.
			if (src_data != null)
				src_data.onRefreshComplete();
			// 如果是内置在一个Activity内
			if (getParent() instanceof MainActivity) {
				((MainActivity) getParent()).onBackPressed();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar opens the sliding menu by posting an event rather than starting an activity.
		case R.id.sliding_avatar:
			onSlidingMenuEvent event = new onSlidingMenuEvent();
			EventBus.getDefault().post(event);
			break;
		case R.id.img_search:
		case R.id.layout_search:
		case R.id.img_search_seacher:
			openSearch();
			break;
		case R.id.img_sub_search_by_specialty:
		case R.id.layout_sub_search_by_specialty:
		case R.id.layout_sub_search_by_specialty_2:
			openSearchBySpecialty();
			break;
		case R.id.img_sub_search_by_area:
		case R.id.layout_sub_search_by_area:
		case R.id.layout_sub_search_by_area_2:
			MobclickAgent.onEvent(getApplicationContext(), "search_as_area");
			openByArea();
			break;
		case R.id.img_sub_school_rank:
		case R.id.layout_sub_school_rank:
		case R.id.layout_sub_school_rank_2:
			MobclickAgent.onEvent(getApplicationContext(), "college_rank");
			openSchoolRank();
			break;
		}
	}

	/**
	 * 按地区搜索
	 */
	private void openByArea() {
		String provId, provName;
		// Province choice: the user's own prov_id, then the GPS one, each treated as unset when it
		// is "0"; otherwise a fixed default id and name pair is used.
		if (!(getUserInfo().prov_id).equals("0")) {
			provId = getUserInfo().prov_id;
			provName = getUserInfo().prov_name;
		} else if (!getUserInfo().gps_prov_id.equals("0")) {
			provId = getUserInfo().gps_prov_id;
			provName = getUserInfo().gps_prov_name;
		} else {
			provId = "11";
			provName = "北京";
		}
		Intent intent = new Intent(this, SearchSchoolByArea.class);
		intent.putExtra(SearchSchoolByArea.SEARCHSCHOOLBYAREA_PROV_ID_FLAG, provId);
		intent.putExtra(SearchSchoolByArea.SEARCHSCHOOLBYAREA_PROV_NAME_FLAG, provName);
		startActivity(intent);

	}

	/**
	 * 进入院校排行
	 */
	private void openSchoolRank() {
		Intent intent = new Intent(this, IndexSchoolRankActivity.class);
		startActivity(intent);
	}

	/**
	 * 进入搜学校
	 */
	private void openSearch() {
		MobclickAgent.onEvent(getApplicationContext(), "search_college");
		Intent intent = new Intent(this, SearchSchool.class);
		startActivity(intent);
	}

	/**
	 * 进入特色专业
	 */
	private void openSearchBySpecialty() {
		MobclickAgent.onEvent(getApplicationContext(), "search_as_major");
		Intent target = new Intent(this, MajorQueryActivity.class);
		// The major-query page receives its URL under the "BROWSER_URL_INFO" extra.
		target.putExtra("BROWSER_URL_INFO", ApiUrls.MAJOR_QUERY_URL);
		startActivity(target);
	}

	/**
	 * 填充设置界面数据
	 *
	 * @param response
	 */
	final void setResponse(String response) {
		try {
			// Replaces the current data; if parsing throws, the previous response and views are
			// kept.
			this.response = gson.fromJson(response, SchoolIndex20ResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.interface_parser_data_fail, 1000);
			return;
		}
		if (this.response != null) {
			if (this.response.res.tag_list.size() > 0) {
				ViewGroup.LayoutParams params = gvHotTag.getLayoutParams();
				// 每行三个标签
				int height = this.response.res.tag_list.size() / 3;
				if (this.response.res.tag_list.size() % 3 != 0) {
					height += 1;
				}
				params.height = height * AppUtils.dipToPx(45.0F, getApplicationContext());
				gvHotTag.setLayoutParams(params);
				gvHotTag.setAdapter(new hotTagAdapter());
			}
			// Remove rows from an earlier load so that a refresh does not append duplicates.
			if (llSchoolList != null && llSchoolList.getChildCount() > 0) {
				llSchoolList.removeAllViews();
			}
			int length = this.response.res.school_list.size();
			for (int i = 0; i < length; i++) {
				SchoolInfo info = this.response.res.school_list.get(i);
				// Copied into a final local so the row's click listener can open that school.
				final String uni_id = info.uni_id;
				View parent = View.inflate(getApplicationContext(), R.layout.activity_mainpage_school_alt_item, null);
				RoundedImageView imgIcon = (RoundedImageView) parent.findViewById(R.id.iv_alt);
				TextView txtTitle = (TextView) parent.findViewById(R.id.tv_altShortName);
				ImageView imgPhoto = (ImageView) parent.findViewById(R.id.imgPhoto);
				TextView txtContent = (TextView) parent.findViewById(R.id.txtContent);
				// Both images are loaded by uni_id, the badge at 25dp and the photo at 70×90dp.
				AppUtils.loadImageSizedAlt(imgIcon, info.uni_id, AppUtils.dipToPx(25.0F, getApplicationContext()));
				txtTitle.setText(info.uni_name);
				AppUtils.loadImageWithSize(imgPhoto, info.uni_id, AppUtils.dipToPx(70.0F, getApplicationContext()),
						AppUtils.dipToPx(90.0F, getApplicationContext()));
				txtContent.setText(info.uni_intro);
				parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent target = new Intent(SchoolActivity.this, SchoolInfoActivity.class);
						target.putExtra(SchoolInfoActivity.UNI_ID_FLAG, uni_id);
						startActivity(target);
					}
				});
				llSchoolList.addView(parent);
			}
		}
	}

	/**
	 * 热门标签适配器
	 */
	class hotTagAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the activity's current response on every call, so it must not be null while
			// this adapter is attached; setResponse only installs it after a successful parse.
			return SchoolActivity.this.response.res.tag_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View target = View.inflate(getApplicationContext(), R.layout.activity_mainpage_school_school_item,
					null);
			TextView tag = (TextView) target.findViewById(R.id.txtItemDesc);
			tag.setText(SchoolActivity.this.response.res.tag_list.get(position).tag_name);
			return target;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Null observers are skipped instead of being passed to BaseAdapter.
			if (observer != null)
				super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * 用户登陆状态改变后通知
	 *
	 * @param event
	 */
	public void onUserLoginEvent(onUserLoginEvent event) {
		// Login and logout both just reload the avatar, which reflects the new state.
		if (event != null) {
			if (event.isLogin) {
				AppUtils.loadUserAvatar(this, myInfo);
			} else {
				AppUtils.loadUserAvatar(this, myInfo);
			}
		}
	}

	@Override
	public void InitIndexData(int position) {
		// Builds the page the first time it is requested at position 3. Once data has loaded,
		// later calls do nothing; while response is still null, each call rebuilds. The order
		// matters: the content view, then view lookups, then listeners and the request, which need
		// src_data.
		if (response == null && position == 3) {
			if (loadingView != null) {
				// Release the placeholder view once the real layout replaces it.
				loadingView = null;
			}
			setContentView(R.layout.activity_mainpage_school);
			initLayout();
			initListener();
			// Cleared so that initData is not skipped by a flag left over from an earlier build.
			isLoading = false;
			initData();
			initEventBus();
			AppUtils.loadUserAvatar(this, myInfo);
		}
	}
}
