/*
 * Shows past admission scores for one school: the user picks a province and a school on separate
 * picker screens, toggles between the Wen and Li tracks, and then requests the score list and
 * shows it as rows. The picker screens report back through EventBus events. An event is applied
 * only if it carries the random tag this screen passed when it opened the picker. loadData builds
 * the request URL from selectAreaID, isWen and selectschool_Uni_id. On success, setResponse parses
 * the JSON a second time into the list model and rebuilds the rows.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.event.EventBus;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSelectAreaChangedEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSelectSchoolChangedEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SchoolEnrollListResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolEnrollItemModel;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 学校录取分数列表
 */
public class SchoolEnrollActivity extends mBaseActivity implements View.OnClickListener {

	/**
	 * Random tag chosen in initData and passed to both pickers; the event handlers accept an event
	 * only if its fromFlag equals this value, so selections made for another screen are ignored.
	 */
	private double selectAreaFromFlag = 0;

	/**
	 * Set in the request's onStart and cleared in onFinsh; while true, loadData sends no second
	 * request.
	 */
	boolean isLoading = false;
	/**
	 * Zero means no school has been chosen yet, and loadData refuses to request in that state.
	 */
	private int selectschool_Uni_id = 0;
	private int selectAreaID = 0;
	/**
	 * False sends "2" as the track parameter, true sends "1"; only selectSubTypeWen and
	 * selectSubTypeLi change it.
	 */
	private boolean isWen = false;
	private TextView tvSelectArea;
	private TextView tvSchoolName;
	private TextView tvWen, tvLi;
	ScrollView svData;
	private LinearLayout llListHeader;
	private LinearLayout llList;
	private RelativeLayout rlEmpty;
	ImageView ivBackTop;

	private SchoolEnrollListResponseModel response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.school_enroll);
		super.onCreate(savedInstanceState);

		// initLayout must run before initListener and initData, because both use the view fields
		// it fills.
		initLayout();
		initListener();
		setMyAppTitle();
		initEventBus();
		initData();
	}

	/**
	 * Handlers are registered by method name, so renaming either event method breaks delivery; any
	 * exception thrown during registration is discarded.
	 */
	private void initEventBus() {
		try
		{
			EventBus.getDefault().register(this, "onSelectAreaChangedEvent");
			EventBus.getDefault().register(this, "onSelectSchoolChangedEvent");
		}
		catch (Exception e)
		{

		}
	}

	private void initData() {
		selectAreaFromFlag = Math.random();
		// The default province ID is stored as a string and must be a whole number here, or
		// parseInt throws.
		selectAreaID = Integer.parseInt(mUserInfo.getDefaultProvID());
		tvSelectArea.setText(mUserInfo.getDefaultProvName());
	}

	private void initLayout() {
		svData = (ScrollView) findViewById(R.id.sv_data);
		tvSelectArea = (TextView) findViewById(R.id.tv_school_enroll_select_area);
		tvWen = (TextView) findViewById(R.id.tv_school_enroll_wen);
		tvLi = (TextView) findViewById(R.id.tv_school_enroll_li);
		tvSchoolName = (TextView) findViewById(R.id.tv_school_enroll_school_name);
		llListHeader = (LinearLayout) findViewById(R.id.ll_school_enroll_list_header);
		llList = (LinearLayout) findViewById(R.id.ll_school_enroll_list);
		rlEmpty = (RelativeLayout) findViewById(R.id.rl_school_empty);
		ivBackTop = (ImageView)findViewById(R.id.iv_back_top);
	}

	private void initListener() {
		findViewById(R.id.ll_school_enroll_select_area).setOnClickListener(this); // 选择地区
		tvWen.setOnClickListener(this);
		tvLi.setOnClickListener(this);
		tvSchoolName.setOnClickListener(this); // 选择学校
		findViewById(R.id.btn_school_enroll_start_select).setOnClickListener(this);
		svData.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_MOVE updates the back-to-top button: it is hidden when the scroll
				// offset is below 10 pixels and shown otherwise. Returning false leaves the touch
				// to the ScrollView, so scrolling still works.
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					if (svData.getScrollY() < 10)
					{
						if (ivBackTop.getVisibility() != View.GONE)
						{
							ivBackTop.setVisibility(View.GONE);
						}
					}
					else
						if (ivBackTop.getVisibility() != View.VISIBLE)
					{
						ivBackTop.setVisibility(View.VISIBLE);
					}
					break;
				}
				}
				return false;
			}
		});
		this.ivBackTop.setOnClickListener(this);
	}

	/**
	 * Parses the full list reply and rebuilds the rows. If parsing fails it shows a toast and
	 * keeps the old rows. If res or its list is null, the exception reaches the caller in
	 * loadData.
	 */
	final void setResponse(String jsonStr)
	{
		try
		{
			response = gson.fromJson(jsonStr, SchoolEnrollListResponseModel.class);
		}
		catch (Exception e)
		{
			ToastUtils.showToastDuration(getApplicationContext(), R.string.response_ex, 1000);
			return;
		}

		if (response != null)
		{
			int iCount = response.res.list.size();
			// An empty list hides both the header and the list and shows the empty view instead.
			if (iCount == 0)
			{
				llListHeader.setVisibility(View.GONE);
				llList.setVisibility(View.GONE);
				rlEmpty.setVisibility(View.VISIBLE);
			}
			else
			{
				if (llListHeader.getVisibility() != View.VISIBLE)
				{
					llListHeader.setVisibility(View.VISIBLE);
				}
				llList.setVisibility(View.VISIBLE);
				rlEmpty.setVisibility(View.GONE);
				// Old rows are removed before adding new ones, so repeated searches replace the
				// list rather than append to it.
				llList.removeAllViews();
				for (int i = 0; i < iCount; i++) {
					final SchoolEnrollItemModel item = response.res.list.get(i);
					final View view = View.inflate(getApplicationContext(), R.layout.school_enroll_item, null);
					final TextView tvYear = (TextView) view.findViewById(R.id.tv_schoool_enroll_item_year);
					final TextView tvAvg = (TextView) view.findViewById(R.id.tv_schoool_enroll_item_avg);
					final TextView tvLow = (TextView) view.findViewById(R.id.tv_schoool_enroll_item_low);
					final TextView tvShengkong = (TextView) view.findViewById(R.id.tv_schoool_enroll_item_shengkong);
					final TextView tvBatch = (TextView) view.findViewById(R.id.tv_schoool_enroll_item_batch);

					tvYear.setText(item.year);
					tvAvg.setText(item.avg);
					tvLow.setText(item.low);
					tvShengkong.setText(item.shengkong);
					tvBatch.setText(item.batch);

					// Rows alternate backgrounds: index 0, 2, 4 get the first selector and 1, 3, 5
					// the second.
					if (i % 2 == 0)
					{
						view.setBackgroundResource(R.color.selector_item_background_appearance);
					}
					else
					{
						view.setBackgroundResource(R.color.selector_item_background_appearance2);
					}

					llList.addView(view);
				}
			}
		}
	}

	private void loadData() {
		// Without a chosen school a toast is shown and no request is sent; if a request is already
		// running, the click is ignored.
		if (selectschool_Uni_id == 0)
		{
			ToastUtils.showToastMessage(getApplicationContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5b66\u6821\uff01", 1000);
		}
		else
			if (!isLoading)
		{
			// For example, province 11, the Li track and school 305 format as (11, "2", 305) into
			// SCHOOL_ENROLL_URL.
			NetHelper.get(	String.format(ApiUrls.SCHOOL_ENROLL_URL, selectAreaID, isWen ? "1" : "2", selectschool_Uni_id),
							new HttpCallback() {

								@Override
								public void onStart() {
									getStatusTip().show();
									isLoading = true;
								}

								@Override
								public void onFinsh() {
									getStatusTip().hide();
									isLoading = false;
								}

								@Override
								public void onResponse(String response) {
									// The reply is first read as the common envelope to check
									// errcode and errmsg, before setResponse parses the same
									// string as the list model.
									InterfaceResponseBase responseModel = null;
									try
									{
										responseModel = gson.fromJson(response, InterfaceResponseBase.class);
										if (responseModel == null) throw new JsonParseException("empty reply");
									}
									catch (Exception e)
									{
										ToastUtils.showToastDuration(getApplicationContext(), R.string.response_ex, 1000);
										return;
									}
									// Success requires errcode "0" and an empty errmsg; any other
									// combination shows errmsg as a toast.
									if ("0".equals(responseModel.errcode) && TextUtils.isEmpty(responseModel.errmsg))
									{
										try
										{
											// Exceptions thrown while filling the rows, such as a
											// missing res, are turned into the data_exception
											// toast here.
											setResponse(response);
										}
										catch (Exception e)
										{
											ToastUtils.showToastDuration(getApplicationContext(), R.string.data_exception, 1000);
											return;
										}
									}
									else
									{
										ToastUtils.showToastMessage(getApplicationContext(), responseModel.errmsg, 1000);
									}
								}

								@Override
								public void onErrorResponse(VolleyError volleyError) {
									ToastUtils.showToastDuration(getApplicationContext(), R.string.connect_exception, 1000);
								}
							});
		}
	}

	private void selectArea() {
		final Intent intent = new Intent(SchoolEnrollActivity.this, SelectAreaActivity.class);
		// The current province and the tag go with the intent; the chosen province comes back
		// through onSelectAreaChangedEvent, not as an activity result.
		intent.putExtra(IndexActivity.SELECT_AREA_SELECTID, selectAreaID);
		intent.putExtra(SelectAreaActivity.SELECT_AREA_FROM_LONG_FLAG, selectAreaFromFlag);
		startActivity(intent);
	}

	private void selectSchool() {
		final Intent intent = new Intent(SchoolEnrollActivity.this, SelectSchoolActivity.class);
		intent.putExtra(SelectSchoolActivity.SELECT_SCHOOL_ID_FLAG, selectschool_Uni_id);
		// The school name is read back from the label, so the picker receives whatever text is
		// currently shown there.
		intent.putExtra(SelectSchoolActivity.SELECT_SCHOOL_NAME_FLAG, tvSchoolName.getText().toString());
		intent.putExtra(SelectSchoolActivity.SELECT_SCHOOL_FROM_LONG_FLAG, selectAreaFromFlag);
		startActivity(intent);
	}

	/**
	 * Highlights tvLi with the yellow background and resets tvWen to white, then clears isWen; the
	 * track change takes effect on the next search.
	 */
	private void selectSubTypeLi() {
		tvLi.setBackgroundResource(R.drawable.button_yellow);
		final ColorStateList tvLiNormal = this.getResources().getColorStateList(R.color.hui_color_two_tone);
		tvLi.setTextColor(tvLiNormal);

		tvWen.setBackgroundResource(R.drawable.button_white);
		final ColorStateList tvWenNormal = this.getResources().getColorStateList(R.color.yellow_color_two_tone);
		tvWen.setTextColor(tvWenNormal);

		isWen = false;
	}

	private void selectSubTypeWen() {
		tvWen.setBackgroundResource(R.drawable.button_yellow);
		final ColorStateList tvWenNormal = this.getResources().getColorStateList(R.color.hui_color_two_tone);
		tvWen.setTextColor(tvWenNormal);

		tvLi.setBackgroundResource(R.drawable.button_white);
		final ColorStateList tvLiNormal = this.getResources().getColorStateList(R.color.yellow_color_two_tone);
		tvLi.setTextColor(tvLiNormal);

		isWen = true;
	}

	private void setMyAppTitle() {
		final MyAppTitle title = (MyAppTitle) findViewById(R.id.app_title_shoolcollegeenroll);
		// The boolean flags are passed straight to MyAppTitle; only the left button is wired here,
		// and it routes through onBackPressed so it behaves like the system back key.
		title.setButtonsVisible(true, false, true, false, true);
		title.setAppTitle(getString(R.string.main_cell_school_college_enroll));
		title.setRightButton(true, ApiUrls.RIGHT_BUTTON_TEXT, 0);
		title.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// While the loading tip is showing, a back press hides it, calls NetHelper.resetQueue and
		// stays on this screen. Only a later press leaves.
		if (getStatusTip().isShowing())
		{
			getStatusTip().hide();
			NetHelper.resetQueue();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_school_enroll_select_area: {
			// 选择地区
			selectArea();
			return;
		}
		case R.id.tv_school_enroll_wen: {
			selectSubTypeWen();
			return;
		}
		case R.id.tv_school_enroll_li: {
			selectSubTypeLi();
			return;
		}
		case R.id.tv_school_enroll_school_name: {
			selectSchool();
			return;
		}
		case R.id.btn_school_enroll_start_select: {
			loadData();
			return;
		}
		case R.id.iv_back_top: {
			// The button is hidden directly because scrollTo generates no ACTION_MOVE, so the
			// touch listener would not hide it.
			svData.scrollTo(0, 0);
		ivBackTop.setVisibility(View.GONE);
			return;
		}
		}
	}

	public void onSelectAreaChangedEvent(onSelectAreaChangedEvent event)
	{
		// The tag comparison is an exact double equality against the value this screen generated,
		// so only its own picker's events match.
		if (event != null && event.fromFlag == selectAreaFromFlag)
		{
			this.selectAreaID = event.areaID;
			tvSelectArea.setText(event.areaName);
		}
	}

	public void onSelectSchoolChangedEvent(onSelectSchoolChangedEvent event)
	{
		if (event != null && event.fromFlag == selectAreaFromFlag)
		{
			// The new school ID is stored but nothing is fetched; the list updates only when the
			// search button is pressed.
			this.selectschool_Uni_id = event.uni_id;
			tvSchoolName.setText(event.uni_name);
		}
	}

}
