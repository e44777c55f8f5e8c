package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSignSchoolEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SchoolRankListResponseModel;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * Lists the user's schools in a grid, with an empty-state panel and an edit mode that shows a
 * delete button on each cell.
 */
public class MySchoolListActivity extends mBaseActivity implements
		View.OnClickListener {
	SchoolRankListResponseModel response;
	MySchoolListActivity$mAdapter adapter;
	MyAppTitle mNewAppTitle;
	View viewShade;
	/**
	 * True while a list request is in flight. The request callback sets and clears it, and
	 * LoadData skips new requests while it is set.
	 */
	boolean isLoading = false;
	/**
	 * The adapter reads this when it builds cells, and the title's right button toggles it.
	 */
	boolean isEditSchool = false;
	private GridView gvList;
	private RelativeLayout rlEmpty;

	private void initData() {
		LoadData();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void initEventBus() {
		try {
			// Registration is by method name, so renaming onSignSchoolEvent stops delivery.
			// Registration failures are silently ignored.
			EventBus.getDefault().register(this, "onSignSchoolEvent");
		} catch (Exception e) {
		}
	}
	
	/**
	 * Any non-null sign event reloads the whole list from the server.
	 */
	public void onSignSchoolEvent(onSignSchoolEvent event){
		if(event != null){
			LoadData();
		}
	}

	private void initLayout() {
		gvList = (GridView) findViewById(R.id.gv_my_school_list);
		rlEmpty = (RelativeLayout) findViewById(R.id.rl_my_school_empty);
		viewShade = findViewById(R.id.v_my_school_shade);
	}

	private void initListener() {
		rlEmpty.setOnClickListener(this);
		findViewById(R.id.iv_my_school_add).setOnClickListener(this);
		findViewById(R.id.tv_my_school_empty_title).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_school_list);
		super.onCreate(savedInstanceState);
		initLayout();
		setMyAppTitle();
		initListener();
		initData();
		initEventBus();
	}

	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.title);
		mNewAppTitle.setButtonsVisible(true, false, true, false, true);
		mNewAppTitle.setAppTitle(getString(R.string.my_school_title));
		mNewAppTitle.setRightButton(true, "编辑", 0);
		mNewAppTitle.setOnLeftButtonClickListener(new MySchoolListActivity$2(this));
		mNewAppTitle.setOnRightButtonClickListener(new MySchoolListActivity$3(this));
	}

	/**
	 * A call made while a request is in flight is dropped, not queued.
	 */
	private void LoadData() {
			if (!isLoading) {
				String url = String.format(ApiUrls.MY_SCHOOL_LIST_URL);
				NetHelper.get(url, new MySchoolListActivity$1(this));
			}
	}

	/**
	 * If parsing fails, response keeps its previous value and the grid is left as it was. An empty
	 * list switches to the empty panel. A missing res or school_list throws out of here, and the
	 * caller catches it.
	 */
	final void setResponse(String result) {
		try {
			response = gson.fromJson(result, SchoolRankListResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(),
					R.string.parse_data_failed, 1000);
			return;
		}
		if (response != null) {
			if (response.res.school_list.size() > 0) {
				gvList.setVisibility(View.VISIBLE);
				rlEmpty.setVisibility(View.GONE);
				// A new adapter is built for each response. It reads response directly, so cells
				// always reflect the latest list.
				adapter = new MySchoolListActivity$mAdapter(this);
				gvList.setAdapter(adapter);
			} else {
				rlEmpty.setVisibility(View.VISIBLE);
				gvList.setVisibility(View.GONE);
			}

		}
	}

	final void onError() {
		try {
			rlEmpty.setVisibility(View.VISIBLE);
			gvList.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Removes the cell locally without refetching. An unknown or empty id leaves the list
	 * unchanged.
	 */
	final void deleteLocalData(String uniId){
		int index = getDeleteModeIndex(uniId);
		if (index != -1) {
			response.res.school_list.remove(index);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Returns the index of the first entry whose uni_id equals uniId. Returns -1 for a null or
	 * empty list, an empty id, or no match.
	 */
	private int getDeleteModeIndex(String uniId) {
		if (response.res.school_list == null) {
			return -1;
		}
		if (response.res.school_list.size() <= 0) {
			return -1;
		}
		if (!TextUtils.isEmpty(uniId)) {
			for (int i = 0; i < response.res.school_list.size(); i++) {
				if (uniId.equals(response.res.school_list.get(i).uni_id)) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	
	}
	final void addSchoolInfo(){
		startActivity(new Intent(MySchoolListActivity.this, SearchSchool.class));
	}

	@Override
	public void onClick(View v) {
		// All three empty-state and add controls open school search.
		switch (v.getId()) {
		case R.id.tv_my_school_empty_title:
		case R.id.iv_my_school_add:
		case R.id.rl_my_school_empty:
			addSchoolInfo();
			break;
		default:
			break;
		}
		
	}

}
