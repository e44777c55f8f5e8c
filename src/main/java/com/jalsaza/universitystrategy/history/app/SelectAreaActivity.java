/*
 * Lets the user pick an area in one of two ways: a row of the area_list string array through
 * AreaAdapter and AreaItemClickListener, or the GPS-detected province from any of three shortcut
 * views. Either way an onSelectAreaChangedEvent carrying fromFlag from the intent is posted on the
 * default EventBus, and the screen finishes.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSelectAreaChangedEvent;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

public class SelectAreaActivity extends mBaseActivity implements View.OnClickListener {

	public static String SELECT_AREA_FROM_LONG_FLAG = "SELECT_AREA_FROM_LONG_FLAG";
	/**
	 * Read from the intent and copied unchanged into every posted event.
	 */
	double fromFlag = 0;
	/**
	 * The current selection from the intent, 0 when the extra is absent; AreaAdapter marks the row
	 * whose id matches it.
	 */
	int selectAreaID = 0;
	private ListView lvList;

	/**
	 * Each entry is "id,name", and AreaAdapter and AreaItemClickListener split it on the comma.
	 */
	String[] arrAreaList;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_area);
		super.onCreate(savedInstanceState);
		initIntentData();
		initLayout();
		initListener();
		initData();
		setMyAppTitle();
	}

	private void initIntentData() {
		selectAreaID = getIntent().getIntExtra(IndexActivity.SELECT_AREA_SELECTID, 0);
		fromFlag = getIntent().getDoubleExtra(SELECT_AREA_FROM_LONG_FLAG, 0);
	}

	private void initLayout() {
		lvList = (ListView) findViewById(R.id.lv_list);
	}

	private void initListener() {
		findViewById(R.id.ll_area_1).setOnClickListener(this);
		findViewById(R.id.ll_area_2).setOnClickListener(this);
		findViewById(R.id.ll_area_3).setOnClickListener(this);
		lvList.setOnItemClickListener(new AreaItemClickListener(this));
	}

	private void initData() {
		arrAreaList = getResources().getStringArray(R.array.area_list);

		// Any exception while attaching the adapter becomes a parse-failure toast and leaves the
		// list without an adapter.
		try {
			lvList.setAdapter(new AreaAdapter(this));
		} catch (Exception ex) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.alert_parse_fail, 1000);
		}
	}

	private void setMyAppTitle() {
		MyAppTitle menu = (MyAppTitle) findViewById(R.id.layout_app_title);
		menu.setButtonsVisible(true, false, true, false, true);

		menu.setAppTitle(getString(R.string.app_title_select_area));
		menu.setOnLeftButtonClickListener(new AreaBackClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The three shortcut views all act the same way.
			case R.id.ll_area_1:
			case R.id.ll_area_2:
			case R.id.ll_area_3:
				useThisArea();
				break;
		}

	}

	private void useThisArea() {
		// A GPS province id of "0" is treated as no location: a permission toast is shown, no
		// event is posted and the screen stays open.
		if (mUserInfo.gps_prov_id.equals("0")) {
			ToastUtils.showToastMessage(getApplicationContext(), getString(R.string.alert_get_location_no_permissons),
					1000);
			return;
		}

		onSelectAreaChangedEvent event = new onSelectAreaChangedEvent();
		event.areaID = Integer.parseInt(mUserInfo.gps_prov_id);
		event.areaName = mUserInfo.gps_prov_name;
		event.fromFlag = fromFlag;
		EventBus.getDefault().post(event);
		finish();
	}

}
