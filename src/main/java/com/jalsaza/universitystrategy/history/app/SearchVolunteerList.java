/*
 * Shows the schools matching a score, subject type and province passed in the intent, fetched page
 * by page into mVolunteerList behind a pull-to-refresh list. searchData builds the request URL and
 * gives the reply to VolunteerCallback, which calls setResponse to append the parsed school_list.
 * VolunteerAdapter renders the shared list, and RefreshListener triggers reloads and further
 * pages. VolunteerCallback sets and clears isLoading, and searchData checks it before every
 * request.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.event.EventBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SearchVolunteerResponseModel;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchVolunteerList extends mBaseActivity {
	private LinearLayout llEmpty;
	/**
	 * These are the intent extra keys under which the caller passes scoreID, subType and proid.
	 */
	public static String SCOREID_FLAG = "SCOREID_FLAG";
	public static String SUBTYPE_FLAG = "SUBTYPE_FLAG";
	public static String PROID_FLAG = "PROID_FLAG";
	private String scoreID = "", subType = "", proid = "";
	private VolunteerAdapter mDataAdapter;
	private MyAppTitle mNewAppTitle;
	List<SearchVolunteerResponseModel.SearchSchoolModel> mVolunteerList;
	private SearchVolunteerResponseModel response;
	PullToRefreshListView src_data;
	/**
	 * True from VolunteerCallback.onStart until onFinsh, and while it is set searchData and
	 * RefreshListener start no request.
	 */
	boolean isLoading = false;

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_volunteer_school);
		super.onCreate(savedInstanceState);
		initIntentData();
		// initLayout must run before initListener and initData because both use src_data, and
		// initData must create the list before its adapter, since getCount reads it.
		initLayout();
		initListener();
		initData();
		setMyAppTitle();
		initEventBus();
	}

	private void initIntentData() {
		scoreID = getIntent().getStringExtra(SCOREID_FLAG);
		subType = getIntent().getStringExtra(SUBTYPE_FLAG);
		proid = getIntent().getStringExtra(PROID_FLAG);
	}

	private void initEventBus() {
		try {
			EventBus.getDefault().register(this, "onUserLoginEvent");
		} catch (Exception ex) {
			return;
		}
	}

	public void onUserLoginEvent(onUserLoginEvent event) {
	}

	private void initLayout() {
		lvList = (ListView) findViewById(R.id.lv_list);
		src_data = (PullToRefreshListView) findViewById(R.id.src_data);
		src_data.setMode(Mode.BOTH);
		llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
	}

	private void initListener() {
		src_data.setOnRefreshListener(new RefreshListener(this));
	} 

	private void initData() {
		mVolunteerList = new ArrayList<SearchVolunteerResponseModel.SearchSchoolModel>();
		mDataAdapter = new VolunteerAdapter(this);
		src_data.setAdapter(mDataAdapter);
		searchData(true);
	}

	/**
	 * Called when a reply passed the error-code check but setResponse threw. It hides the list and
	 * shows the empty view, and any exception from these lookups is ignored.
	 */
	final void onError() {
		try {
			lvList.setVisibility(View.GONE);
			findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
		} catch (Exception ex) {

		}
	}

	final void searchData(boolean isRefresh) {
		if (isLoading)
			return;

		int startPage;

		// offset of the first item to load: 0 on refresh, otherwise the number already loaded
		if (isRefresh) {
			// The list is cleared and the adapter notified at once, so the old rows vanish before
			// the new first page arrives.
			mVolunteerList.clear();
			mDataAdapter.notifyDataSetChanged();
			startPage = 0;
		} else
			startPage = mVolunteerList.size();
		String url = String.format(ApiUrls.SEARCH_VOLUNTEER_URL, scoreID, subType, proid, startPage);
		NetHelper.get(url, new VolunteerCallback(this));
	}

	private ListView lvList;

	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.layout_app_title);
		mNewAppTitle.setButtonsVisible(true, false, true, false, true);
		mNewAppTitle.setAppTitle(getString(R.string.app_title_volunteer));
		mNewAppTitle.setOnLeftButtonClickListener(new VolunteerBackClickListener(this));
	}

	final void setResponse(String responseStr) {
		try {
			// A JSON syntax failure only shows a toast and leaves the list as it was.
			response = gson.fromJson(responseStr, SearchVolunteerResponseModel.class);
		} catch (Exception ex) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.alert_response_fail, 1000);
			return;
		}

		if (response != null) {
			// New items are appended rather than replacing the list, because a refresh has already
			// emptied it in searchData.
			mVolunteerList.addAll(response.res.school_list);

			if (mVolunteerList.size() > 0) {
				if (src_data.getVisibility() != View.VISIBLE)
					src_data.setVisibility(View.VISIBLE);
				if (llEmpty.getVisibility() != View.GONE)
					llEmpty.setVisibility(View.GONE);

				// A non-empty page redraws the list. An empty page with the loaded count at or
				// above total shows the end-of-list toast: with total "40" and 40 loaded, the next
				// pull-up adds nothing and lands here. If total is higher, nothing visible
				// happens.
				if (response.res.school_list.size() > 0) {
					mDataAdapter.notifyDataSetChanged();
				} else if (mVolunteerList.size() >= Integer.parseInt(response.res.total)) {
					ToastUtils.showToastDuration(getApplicationContext(), R.string.alert_response_over_end, 1000);
				}
			} else {
				// Reached only when nothing at all has loaded, so the empty view replaces the
				// list.
				src_data.setVisibility(View.GONE);
				llEmpty.setVisibility(View.VISIBLE);
			}
		}
	}

}
