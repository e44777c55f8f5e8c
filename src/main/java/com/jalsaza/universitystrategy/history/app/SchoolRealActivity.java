/*
 * Lets the user type a school name and, on tapping search, sends a GET request with that name
 * URL-encoded into the school-check endpoint. The reply is handled in two passes. First it is
 * parsed into the generic error envelope. Only when that reports success is it parsed again into
 * the full model by setResponse. The `res` code then picks one of three result panels. The
 * isLoading flag is set and cleared by the request callbacks and stops a second search from
 * starting while one is in flight.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SchoolRealResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.net.URLEncoder;

public class SchoolRealActivity extends mBaseActivity implements OnClickListener {

	private EditText etUni_name;
	private TextView tvSearchUni_name;
	private TextView tvSearch;
	private LinearLayout llSearchInfo;
	private LinearLayout llYes;
	private LinearLayout llNo;
	private LinearLayout llSorry;

	/**
	 * Holds the last successfully parsed reply; only its `res` code is read, in setResponse.
	 */
	private SchoolRealResponseModel response;

	/**
	 * Set true in onStart and false in onFinsh of the request callback; searchData sends nothing
	 * while it is true.
	 */
	boolean isLoading = false;

	// 初始化布局
	private void initLayout() {
		etUni_name = (EditText) findViewById(R.id.et_uni_name);
		tvSearchUni_name = (TextView) findViewById(R.id.tv_search_uni_name);
		tvSearch = (TextView) findViewById(R.id.tvSearch);
		llSearchInfo = (LinearLayout) findViewById(R.id.ll_search_info);
		llYes = (LinearLayout) findViewById(R.id.ll_yes);
		llNo = (LinearLayout) findViewById(R.id.ll_no);
		llSorry = (LinearLayout) findViewById(R.id.ll_sorry);
	}

	private void initListener() {
		tvSearch.setOnClickListener(this);
	}

	private void searchData() {
		// The emptiness check runs on the raw text while the request trims it, so input of only
		// spaces passes here and is sent as an empty name.
		if (TextUtils.isEmpty(etUni_name.getText().toString())) {
			ToastUtils.showToastMessage(getApplicationContext(), "学校名称不能为空！", 1000);
			return;
		}
		// The keyboard is hidden even when the request below is skipped because one is already
		// loading.
		AppUtils.hideKeyboard(SchoolRealActivity.this);
		if (!isLoading) {
			// The one-argument URLEncoder.encode uses the platform default charset; the trimmed,
			// encoded name is substituted into SCHOOL_REAL_URL.
			NetHelper.get(String.format(ApiUrls.SCHOOL_REAL_URL, URLEncoder.encode(etUni_name.getText().toString().trim())), new HttpCallback() {
				@Override
				public void onResponse(String result) {
					// 检查是否有错误
					InterfaceResponseBase resTmp;
					try {
						// Gson returns null for an empty body, so that case is turned into an
						// exception and shown with the same parse-error toast.
						resTmp = gson.fromJson(result, InterfaceResponseBase.class);
						if (resTmp == null) throw new JsonParseException("empty reply");
					} catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(), R.string.common_error_1, 1000);
						return;
					}
					// Success needs errcode "0" and an empty errmsg; an errcode of "0" that
					// carries a message is still shown as a toast instead of results.
					if ("0".equals(resTmp.errcode) && TextUtils.isEmpty(resTmp.errmsg)) {
						try {
							// setResponse parses the body again into the full model; anything it
							// throws is reported as common_error_12.
							setResponse(result);
						} catch (Exception e) {
							ToastUtils.showToastDuration(getApplicationContext(), R.string.common_error_12, 1000);
						}
					} else {
						ToastUtils.showToastMessage(getApplicationContext(), resTmp.errmsg, 1000);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils.showToastDuration(getApplicationContext(), R.string.common_error_2, 1000);
				}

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
			});
		}

	}

	private void setMyAppTitle() {
		final MyAppTitle title = (MyAppTitle) findViewById(R.id.mNewAppTitle);
		title.setButtonsVisible(true, false, true, false, true);
		title.setAppTitle(getString(R.string.app_tab_uni_real));
		title.setLeftImage(true, ApiUrls.LEFT_ICON_URL, 0);
		title.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * On a null parse nothing changes. Otherwise the info panel is shown and echoes the field's
	 * current text, which may have been edited since the request. A `res` of "1", "2" or "3" shows
	 * exactly one matching panel. Any other value leaves the panels as the previous search set
	 * them.
	 */
	final void setResponse(String data) {
		try {
			response = gson.fromJson(data, SchoolRealResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.common_error_1, 1000);
			return;
		}
		if (null != response) {
			if (llSearchInfo.getVisibility() != View.VISIBLE) {
				llSearchInfo.setVisibility(View.VISIBLE);
			}
			tvSearchUni_name.setText(etUni_name.getText().toString());

			if ("1".equals(response.res)) {
				llYes.setVisibility(View.VISIBLE);
				llNo.setVisibility(View.GONE);
				llSorry.setVisibility(View.GONE);
			} else if ("2".equals(response.res)) {
				llYes.setVisibility(View.GONE);
				llNo.setVisibility(View.VISIBLE);
				llSorry.setVisibility(View.GONE);
			} else if ("3".equals(response.res)) {
				llYes.setVisibility(View.GONE);
				llNo.setVisibility(View.GONE);
				llSorry.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While the status tip is visible, back only hides it and resets the request queue instead
		// of leaving the screen.
		if (getStatusTip().isShowing()) {
			getStatusTip().hide();
			NetHelper.resetQueue();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSearch:
			searchData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_school_real);
		super.onCreate(savedInstanceState);
		// initLayout must run first because initListener attaches to tvSearch, which it looks up.
		initLayout();
		initListener();
		setMyAppTitle();
	}

}
