/*
 * Shows the school ranking tabs as an endless, swipeable pager. The screen fetches the tab list
 * from the server, starts one embedded IndexSchoolRankListActivity per tab through a
 * LocalActivityManager, and uses each activity's decor view as a page. The position of the
 * selected page, modulo the tab count, picks the tab name shown above the pager, and the two arrow
 * buttons step one page at a time. After the first layout pass, a posted message reaches
 * SchoolRankHandler, which shows a one-time intro popup.
 */
package com.jalsaza.universitystrategy.history.app;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SchoolRankLTabResponseModel;
import com.jalsaza.universitystrategy.history.util.UserInfoStore;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;

public class IndexSchoolRankActivity extends mBaseActivity implements OnPageChangeListener, OnClickListener {

	/**
	 * Intent extra key for the rank id whose tab should open first. When it is absent, rankID
	 * stays "0".
	 */
	public static String RANKID_Falg = "RANKID_Falg";

	/**
	 * Hosts the embedded tab activities. It is created and given the saved state in onCreate
	 * before anything else, and destroyed in onDestroy.
	 */
	LocalActivityManager manager = null;

	private TextView tvTabName;
	private ViewPager vpSchoolList;
	/**
	 * Decor views of the embedded activities, one per tab in rank_list order. The pager adapter
	 * indexes it by position modulo its size, and onPageSelected does the same.
	 */
	private ArrayList<View> lisView;
	private SchoolRankLTabResponseModel response;

	private String rankID = "0";

	/**
	 * Set in onStart and cleared in onFinsh, so initData does nothing while a tab request is in
	 * flight.
	 */
	boolean isLoading = false;
	/**
	 * Index of the tab to open first. SchoolListPagerAdapter reads it to tag the pages next to it.
	 */
	int currentTabIndex = 0;

	/**
	 * The handler keeps a strong reference to this activity. Message 0 shows the intro popup.
	 */
	Handler mSchoolRankHandler = new SchoolRankHandler(this);

	private void initData() {
		if (isLoading)
			return;
		NetHelper.get(String.format(ApiUrls.SCHOOL_RANK_TABS_URL, 0), new HttpCallback() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToastDuration(getApplicationContext(), R.string.request_fail, 1000);
			}

			@Override
			public void onFinsh() {
				getStatusTip().hideLoading();
				isLoading = false;
			}

			@Override
			public void onResponse(String response) {
				InterfaceResponseBase interfaceResponseBase;
				try {
					interfaceResponseBase = gson.fromJson(response, InterfaceResponseBase.class);
					// Gson returns null for an empty body. Throwing here sends that case into the
					// same parse-failure toast as malformed JSON.
					if (interfaceResponseBase == null) throw new JsonParseException("empty reply");
				} catch (Exception e) {
					ToastUtils.showToastDuration(getApplicationContext(), R.string.resolve_fail, 1000);
					return;
				}
				// errcode "0" means success. Any other code shows the server's errmsg instead.
				if ("0".equals(interfaceResponseBase.errcode)) {
					try {
						// setResponse parses the body again into the full tab model. Any exception
						// it throws, such as a missing res, gives the no-result toast and then
						// calls onError.
						setResponse(response);
					} catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(), R.string.no_result, 1000);
						onError();
					}
				} else
					ToastUtils.showToastMessage(getApplicationContext(), interfaceResponseBase.errmsg, 1000);

			}

			@Override
			public void onStart() {
				getStatusTip().showLoading();
				isLoading = true;
			}
		});
	}

	/**
	 * The popup shows only while the UserInfoStore flag is set, and the flag is cleared right
	 * after showing, so later visits skip it. It is anchored on rlLayout, which is why it is
	 * reached through a post once that view exists.
	 */
	final void initFirstStyle() {
		UserInfoStore store = new UserInfoStore(this);
		if (store.isFirstShowPopup()) {
			View popupView = View.inflate(this, R.layout.popup_rank_course, null);
			// -1 is MATCH_PARENT for both width and height, so the popup covers the screen and
			// takes focus.
			final PopupWindow window = new PopupWindow(popupView, -1, -1, true);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setAnimationStyle(R.style.rank_course_dialog);
			window.showAtLocation((View) findViewById(R.id.rlLayout), Gravity.CENTER, 0, 0);
			window.update();
			popupView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});
			store.setFirstShowPopup(false);
		}
	}

	/**
	 * Only message 0 is handled. Other what values are ignored.
	 */
	static class SchoolRankHandler extends Handler {

		final IndexSchoolRankActivity activity;

		SchoolRankHandler(IndexSchoolRankActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				activity.initFirstStyle();
				break;
			}
		}
	}

	/**
	 * Without the extra, rankID keeps "0".
	 */
	private void initIntentData() {
		if (getIntent().getStringExtra(RANKID_Falg) != null)
			rankID = getIntent().getStringExtra(RANKID_Falg);
	}

	private void initLayout() {
		tvTabName = (TextView) findViewById(R.id.tvTabName);
		vpSchoolList = (ViewPager) findViewById(R.id.vpSchoolList);
	}

	private void initListener() {
		findViewById(R.id.ivPagerLift).setOnClickListener(this);
		findViewById(R.id.ivPagerRight).setOnClickListener(this);
		vpSchoolList.setOnPageChangeListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	final void onError() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Going back stops at pager position 0.
		case R.id.ivPagerLift:
			if (vpSchoolList.getCurrentItem() != 0)
				vpSchoolList.setCurrentItem(vpSchoolList.getCurrentItem() - 1);
			break;
		case R.id.ivPagerRight:
			// The adapter is null until the tabs arrive. With the endless count, the last position
			// is Integer.MAX_VALUE - 1.
			if (vpSchoolList.getAdapter() != null && vpSchoolList.getCurrentItem() != vpSchoolList.getAdapter().getCount() - 1)
				vpSchoolList.setCurrentItem(vpSchoolList.getCurrentItem() + 1);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The manager must exist and receive dispatchCreate before the layout and the base
		// onCreate run. The second argument puts it in single mode.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		setContentView(R.layout.act_school_ranking);

		super.onCreate(savedInstanceState);
		initIntentData();
		// initLayout must run before initListener and initData, because both use vpSchoolList.
		initLayout();
		initListener();
		initData();
		setMyAppTitle();

		// The post runs after rlLayout is attached, so the popup has a window to show in.
		findViewById(R.id.rlLayout).post(new Runnable() {

			@Override
			public void run() {
				mSchoolRankHandler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The embedded tab activities end with this one.
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	private void setMyAppTitle() {
		MyAppTitle myTitle = (MyAppTitle) findViewById(R.id.mTitle);
		myTitle.setButtonsVisible(true, false, true, false, true);
		myTitle.setAppTitle(getString(R.string.title_activity_index_school_rank));
		myTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();

			}
		});
	}

	/**
	 * Builds one embedded activity per tab with id "A" + i. Only tabs with a non-empty school_list
	 * get extras or can become the starting tab. If no tab matches rankID, currentTabIndex stays
	 * 0.
	 */
	final void setResponse(String object) {
		try {
			response = gson.fromJson(object, SchoolRankLTabResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.resolve_fail, 1000);
			return;
		}
		if (response == null)
			return;
		// Each tab becomes one page, so the page count equals rank_list size.
		int maxViewCount = response.res.rank_list.size();

		lisView = new ArrayList<View>();

		for (int i = 0; i < maxViewCount; i++) {
			Intent intent = new Intent(this, IndexSchoolRankListActivity.class);

			// A tab without schools still gets a page, but its intent carries no extras.
			if (null != response.res.rank_list.get(i).school_list && response.res.rank_list.get(i).school_list.size() > 0) {

				intent.putExtra(IndexSchoolRankListActivity.RANK_SCHOOLLIST_FLAG, response.res.rank_list.get(i));
				intent.putExtra(IndexSchoolRankListActivity.RANK_ID_FLAG, response.res.rank_list.get(i).rank_id);

				if (rankID.equals(response.res.rank_list.get(i).rank_id)) {
					currentTabIndex = i;
				}
			}
			// "A" + i is the embedded activity's id in the manager, and its decor view becomes
			// page i.
			lisView.add(manager.startActivity("A" + i, intent).getDecorView());

		}

		SchoolListPagerAdapter mPageAdapter = new SchoolListPagerAdapter(this, lisView);

		// For example, 5 tabs with the start tab at 2 give item 2 + 50 = 52, and 52 % 5 = 2 lands
		// on that tab.
		vpSchoolList.setAdapter(mPageAdapter);
		// start several rounds in so the endless pager can also be scrolled backwards
		vpSchoolList.setCurrentItem(currentTabIndex + response.res.rank_list.size() * 10);

		mPageAdapter.notifyDataSetChanged();

		// The embedded activities are told they are stopped once their views have been taken as
		// pages.
		manager.dispatchStop();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// For example, page 52 with 5 tabs shows the name of tab 2.
		int i = arg0 % lisView.size();
		tvTabName.setText(response.res.rank_list.get(i).rank_name);
	}
}
