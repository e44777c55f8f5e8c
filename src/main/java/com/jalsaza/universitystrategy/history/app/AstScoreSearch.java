/*
 * Shows admission-schedule and score-query details for one province, loaded from a server URL
 * built from the area ID. loadData requests the JSON, checks its base envelope and passes the full
 * reply to setResponse, which fills the header text, shows or hides the default link and phone
 * rows and rebuilds the other-ways and admission-date lists. Choosing another area opens
 * SelectAreaActivity with a random flag; the EventBus change event is accepted only when it
 * carries that flag, and then the data is reloaded. isLoading and the stored response are shared
 * between the network callbacks, setResponse and the click handler.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.net.Uri;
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
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSelectAreaChangedEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ToolAstSearchModelResponse;
import com.jalsaza.universitystrategy.history.model.usuallyModel.ToolAstLuquItem;
import com.jalsaza.universitystrategy.history.model.usuallyModel.ToolAstWayItem;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

public class AstScoreSearch extends mBaseActivity implements View.OnClickListener {

	private TextView tvSelectArea;
	private TextView tvPublish_date;
	private TextView tvLastday;
	private TextView tvYearTitle;
	private RelativeLayout rlUrlSearch;
	private TextView tvUrlSearch;
	private RelativeLayout rlPhoneSearch;
	private LinearLayout llOtherSearch;
	private LinearLayout llLuquList;
	private RelativeLayout rlEmpty;
	ScrollView svData;
	ImageView ivBackTop;

	// 读取数据标识
	boolean isLoading = false;
	// 选择地区返回标识
	private double selectAreaFromFlag = 0;
	// 地区ID
	private int selectAreaID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ast_scoresearch);
		super.onCreate(savedInstanceState);

		initLayout();
		initListener();
		initData();
		initEventBus();
		setMyAppTitle();
	}

	private void initData() {
		// The random value tags selections started by this instance; it is sent to the area screen
		// and compared with == on each change event, so events tagged by other screens are
		// ignored.
		this.selectAreaFromFlag = Math.random();
		// parseInt throws NumberFormatException if the stored default province ID is not a decimal
		// integer.
		this.selectAreaID = Integer.parseInt(mUserInfo.getDefaultProvID());
		this.tvSelectArea.setText(mUserInfo.getDefaultProvName());
		loadData();
	}

	private void initEventBus() {
		try {
			// The handler is registered by method name; any exception is swallowed, so the screen
			// still loads but would not react to area changes.
			EventBus.getDefault().register(this, "onSelectAreaChangedEvent");
		} catch (Exception e) {
		}
	}

	private void initLayout() {
		svData = (ScrollView) findViewById(R.id.svData);
		tvSelectArea = (TextView) findViewById(R.id.tvSelectArea);
		tvPublish_date = (TextView) findViewById(R.id.tvPublish_date);
		tvLastday = (TextView) findViewById(R.id.tvLastday);
		tvYearTitle = (TextView) findViewById(R.id.tvYearTitle);
		rlUrlSearch = (RelativeLayout) findViewById(R.id.rlUrlSearch);
		tvUrlSearch = (TextView) findViewById(R.id.tvUrlSearch);
		rlPhoneSearch = (RelativeLayout) findViewById(R.id.rlPhoneSearch);
		llOtherSearch = (LinearLayout) findViewById(R.id.llOtherSearch);
		llLuquList = (LinearLayout) findViewById(R.id.llLuquList);
		rlEmpty = (RelativeLayout) findViewById(R.id.rlEmpty);
		ivBackTop = (ImageView) findViewById(R.id.ivBackTop);
	}

	private void initListener() {
		findViewById(R.id.llSelectArea).setOnClickListener(this);
		findViewById(R.id.rlUrlSearch).setOnClickListener(this);
		findViewById(R.id.rlPhoneSearch).setOnClickListener(this);
		ivBackTop.setOnClickListener(this);

		svData.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					// On move events the back-to-top button is hidden within 10 px of the top
					// (scrollY 0..9) and shown from 10 px down; returning false lets the
					// ScrollView still scroll.
					if (svData.getScrollY() < 10) {
						if (ivBackTop.getVisibility() != View.GONE) {
							ivBackTop.setVisibility(View.GONE);
						}
					} else {
						if (ivBackTop.getVisibility() != View.VISIBLE) {
							ivBackTop.setVisibility(View.VISIBLE);
						}
					}
					break;
				}
				}
				return false;
			}
		});
	}

	private void loadData() {
		// isLoading turns true in onStart and false in onFinsh, so a call made while a request is
		// in flight does nothing.
		if (!isLoading) {
			String url = String.format(ApiUrls.TOOL_AST_SEARCH_URL, this.selectAreaID);
			NetHelper.get(url, new HttpCallback() {

				@Override
				public void onStart() {
					getStatusTip().show();
					isLoading = true;
				}

				@Override
				public void onResponse(String response) {
					InterfaceResponseBase rb = null;
					try {
						// Only the envelope is parsed here to check errcode and errmsg; the full
						// model is parsed again in setResponse. A null result is handled like a
						// parse failure.
						rb = gson.fromJson(response,
								InterfaceResponseBase.class);
						if (rb == null) throw new JsonParseException("empty reply");
					} catch (Exception e) {
						ToastUtils
								.showToastDuration(
										getApplicationContext(),
										R.string.toast_jsonparser_canotserver,
										1000);
						return;
					}
					// Success needs both errcode "0" and an empty errmsg; any other combination
					// shows errmsg as the toast text.
					if ("0".equals(rb.errcode) && TextUtils.isEmpty(rb.errmsg)) {
						try {
							// Exceptions thrown while filling the views, such as from a missing
							// nested object, end in the parse-failure toast instead of crashing.
							setResponse(response);
						} catch (Exception e) {
							ToastUtils
									.showToastDuration(
											getApplicationContext(),
											R.string.toast_jsonparser_fail,
											1000);
						}
					} else {
						ToastUtils.showToastMessage(
								getApplicationContext(), rb.errmsg,
								1000);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils.showToastDuration(getApplicationContext(),
							R.string.toast_response_error,
							1000);
				}

				@Override
				public void onFinsh() {
					getStatusTip().dismiss();
					isLoading = false;
				}
			});
		}
	}

	// 打开默认的浏览器
	final void openDefaultBrower(String url) {
		Intent defaultIntent = new Intent();
		defaultIntent.setAction("android.intent.action.VIEW");
		defaultIntent.setData(Uri.parse(url));
		startActivity(defaultIntent);
	}

	// 打开默认的拨号面板
	final void openDefaultPhone(String phone) {
		Intent defaultIntent = new Intent("android.intent.action.DIAL",
				Uri.parse("tel:" + phone));
		defaultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(defaultIntent);
	}

	// 选择地区Acvitity
	private void selectArea() {
		Intent intent = new Intent(this, SelectAreaActivity.class);
		// The current area ID goes to the selection screen together with the flag that its change
		// event must echo back.
		intent.putExtra(IndexActivity.SELECT_AREA_SELECTID, selectAreaID);
		intent.putExtra(SelectAreaActivity.SELECT_AREA_FROM_LONG_FLAG,
				this.selectAreaFromFlag);
		startActivity(intent);
	}

	/**
	 * 使用新的标题栏
	 * */
	private void setMyAppTitle() {
		MyAppTitle newAppTitle = (MyAppTitle) findViewById(R.id.myAppTitle);
		newAppTitle.setButtonsVisible(true, false, true, false, true);
		newAppTitle.setAppTitle(getString(R.string.eolleges_strategy));

		// 选择文字——右边
		newAppTitle.setRightButton(true, ApiUrls.TITLE_RIGHT_TEXT, 0);

		newAppTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Last parsed reply, read by onClick for the default link and phone. A failed parse leaves the
	 * previous value; a null parse result clears it.
	 */
	private ToolAstSearchModelResponse response;

	final void setResponse(String response) {
		try {
			this.response = gson.fromJson(response,
					ToolAstSearchModelResponse.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(),
					R.string.toast_jsonparser_canotserver,
					1000);
			return;
		}
		if (this.response != null) {
			this.tvPublish_date.setText(this.response.res.publish_date);
			// lastday is shown with the "天" (days) suffix, e.g. 12 becomes "12天".
			this.tvLastday.setText(this.response.res.lastday + "天");
			this.tvYearTitle.setText(this.response.res.year + " 高考录取时间");

			this.tvUrlSearch.setText(this.response.res.default_url.name);

			// The link and phone rows are visible only when their way field is non-empty, matching
			// the guards in onClick.
			this.rlUrlSearch
					.setVisibility(TextUtils
							.isEmpty(this.response.res.default_url.way) ? View.GONE
							: View.VISIBLE);
			this.rlPhoneSearch
					.setVisibility(TextUtils
							.isEmpty(this.response.res.default_phone.way) ? View.GONE
							: View.VISIBLE);

			// Both lists are cleared first so a reload for a new area replaces the rows instead of
			// appending to them.
			this.llOtherSearch.removeAllViews();
			int size = this.response.res.other_list.size();
			for (int i = 0; i < size; i++) {
				// Declared final so the click listeners below can capture it.
				final ToolAstWayItem item = this.response.res.other_list
						.get(i);
				TextView tvSearch = (TextView) View.inflate(
						getApplicationContext(),
						R.layout.layout_activity_ast_scoresearch_item_other,
						null);
				// Type "1" shows the name and opens the way as a URL; type "2" shows the way
				// itself and dials it. Any other type is still added, as a row with no text or
				// click action.
				if ("1".equals(item.type)) {
					tvSearch.setText(item.name);
					tvSearch.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							openDefaultBrower(item.way);
						}
					});
				} else if ("2".equals(item.type)) {
					tvSearch.setText(item.way);
					tvSearch.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							openDefaultPhone(item.way);
						}
					});
				}
				this.llOtherSearch.addView(tvSearch);
			}

			this.llLuquList.removeAllViews();
			size = this.response.res.date_list.size();
			for (int i = 0; i < size; i++) {
				ToolAstLuquItem item = this.response.res.date_list.get(i);
				View view = View.inflate(getApplicationContext(),
						R.layout.layout_activity_ast_scoresearch_item_luqu,
						null);
				TextView tvBatch = (TextView) view
						.findViewById(R.id.tvAsslLuquItemBatch);
				TextView tvRange = (TextView) view
						.findViewById(R.id.tvAsslLuquItemRange);
				tvBatch.setText(item.batch);
				tvRange.setText(item.range);
				// Rows alternate backgrounds by index: i = 0 gets color1, i = 1 gets color0, i = 2
				// color1 again.
				if ((i % 2) == 0) {
					view.setBackgroundResource(R.drawable.selector_ast_luqu_color1);
				} else {
					view.setBackgroundResource(R.drawable.selector_ast_luqu_color0);
				}
				this.llLuquList.addView(view);
			}
			// size now holds the date-list count; with no dates the list is hidden and the empty
			// view shown.
			if (size == 0) {
				this.llLuquList.setVisibility(View.GONE);
				this.rlEmpty.setVisibility(View.VISIBLE);
			} else {
				this.llLuquList.setVisibility(View.VISIBLE);
				this.rlEmpty.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While a request is in progress, back only closes the tip and resets the network queue; a
		// second back leaves the screen.
		if (getStatusTip().isShowing()) {
			getStatusTip().dismiss();
			NetHelper.resetQueue();
		} else {
			super.onBackPressed();
			System.gc();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llSelectArea:
			selectArea();
			break;
		case R.id.rlUrlSearch:
			// response is null before the first successful load, so clicks then do nothing.
			if (response != null
					&& !TextUtils.isEmpty(response.res.default_url.way)) {
				openDefaultBrower(response.res.default_url.way);
			}
			break;
		case R.id.rlPhoneSearch:
			if (response != null
					&& !TextUtils.isEmpty(response.res.default_phone.way)) {
				openDefaultPhone(response.res.default_phone.way);
			}
			break;
		case R.id.ivBackTop:
			svData.scrollTo(0, 0);
			// Hidden directly because scrollTo produces no touch move event to update the button.
			ivBackTop.setVisibility(View.GONE);
			break;
		}
	}

	// 选择区域变更Event
	public void onSelectAreaChangedEvent(
			onSelectAreaChangedEvent selectAreaChangedEvent) {
		if (selectAreaChangedEvent != null
				&& selectAreaChangedEvent.fromFlag == this.selectAreaFromFlag) {
			this.selectAreaID = selectAreaChangedEvent.areaID;
			this.tvSelectArea.setText(selectAreaChangedEvent.areaName);
			loadData();
		}
	}
}
