/*
 * Shows a report for one knowledge point: the user's ranking, the correct count out of the total,
 * two circular rate gauges and a grid of the user's questions. kp_id and subjectId come from the
 * intent, and kp_id plus the user id fill the report URL. Without a network connection the page
 * renders the cached reply for that URL. Online, it fetches through NetHelper, checks errcode in
 * the base envelope, renders through setNetResponse and stores the raw JSON under the URL.
 * isLoading blocks a second request while one runs; onStart sets it, and onFinsh and
 * onErrorResponse clear it.
 */
package com.jalsaza.universitystrategy.history.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastReportList;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastReporttResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.DebugLog;
import com.jalsaza.universitystrategy.history.widget.ForecastCircleView;
import com.jalsaza.universitystrategy.history.widget.MyReportGridView;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ForecastSchoolReportActivity extends mBaseActivity implements OnClickListener {

	private MyReportGridView mMyReportGridView;
	private List<ForecastReportList> questionList;
	private ScrollView mScrollView;
	private TextView userRanking;
	/**
	 * correctRate shows the user's own rate and tCorrectRate the comparison rate for the knowledge
	 * point, both as whole-number progress values.
	 */
	private ForecastCircleView correctRate, tCorrectRate;
	private TextView tvTotalNum, tvCorrectNum;
	/**
	 * kp_id only goes into the request URL; subjectId is only passed to the grid.
	 */
	private String kp_id;
	private String subjectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forecast_school_report_layout);
		init();
		initIntentData();
		initLayout();
		initListener();
		// isLoading must be false here, otherwise initNetData returns without loading.
		isLoading = false;
		initData();
	}

	private void init() {
	}

	private void initIntentData() {
		kp_id = getIntent().getStringExtra("kp_id");
		subjectId = getIntent().getStringExtra("subjectId");
	}

	private void initLayout() {
		mMyReportGridView = (MyReportGridView) findViewById(R.id.my_gridview);
		mScrollView = (ScrollView) findViewById(R.id.timu_scrollview);
		correctRate = (ForecastCircleView) findViewById(R.id.correct_rate);
		tCorrectRate = (ForecastCircleView) findViewById(R.id.t_correct_rate);
		// Both gauges show 0 until a reply arrives. This call must come after the gauge lookups,
		// since initProgress uses both views.
		initProgress(0, 0);
		userRanking = (TextView) findViewById(R.id.user_ranking);
		tvTotalNum = (TextView) findViewById(R.id.tv_zong_num);
		tvCorrectNum = (TextView) findViewById(R.id.tv_defen_num);
	}

	private void initListener() {
		findViewById(R.id.back_to_0).setOnClickListener(this);
	}

	/**
	 * 设置进度值
	 * 
	 * @param progress
	 *            用户正确率
	 * @param tProgress
	 *            知识点同比正确率
	 */
	private void initProgress(int progress, int tProgress) {
		correctRate.setUnSelectColor(Color.rgb(0x89, 0xd8, 0xfb));
		correctRate.setSelectColor(Color.rgb(0xff, 0xff, 0xff));
		correctRate.setTextColor(Color.rgb(0xff, 0xff, 0xff));
		tCorrectRate.setUnSelectColor(Color.rgb(0x89, 0xd8, 0xfb));
		tCorrectRate.setSelectColor(Color.rgb(0xff, 0xff, 0xff));
		tCorrectRate.setTextColor(Color.rgb(0xff, 0xff, 0xff));
		correctRate.setProgress(progress);
		tCorrectRate.setProgress(tProgress);
	}

	private void initData() {
		questionList = new ArrayList<ForecastReportList>();
		mScrollView.fullScroll(ScrollView.FOCUS_UP);
		initNetData();
	}

	/**
	 * Guards against starting a second request while one is in flight.
	 */
	boolean isLoading = false;

	private void initNetData() {
		if (isLoading) {
			return;
		}

		String user_id = getUserInfo().user_id;

		// The trim is only for the emptiness test; a whitespace-only id becomes "".
		if (TextUtils.isEmpty(user_id.trim())) {
			user_id = "";
		}

		// The same URL string serves as the cache key for both reading and writing, so cached
		// replies are kept per user and knowledge point.
		final String url = String.format(ApiUrls.FORECAST_REPORT_URL, user_id, kp_id);

		// The offline path shows no status tip and never sets isLoading. A missing or empty cache
		// leaves the page at its zero values.
		if (!AppUtils.isNetworkConnected(getApplicationContext())) {
			loadDataByCache(url);
		} else {
			DebugLog.log("知识点url：" + url);
			NetHelper.get(url, new HttpCallback() {

				@Override
				public void onErrorResponse(VolleyError error) {
					isLoading = false;
					ToastUtils.showToastDuration(getApplicationContext(),
							R.string.error_on_net_error, 1000);
				}

				@Override
				public void onFinsh() {
					getStatusTip().hide();
					isLoading = false;
				}

				@Override
				public void onResponse(String json) {
					InterfaceResponseBase base = null;
					try {
						base = gson.fromJson(json,
								InterfaceResponseBase.class);
						// Gson returns null for empty input, so an empty body is reported like
						// malformed JSON.
						if (base == null) throw new JsonParseException("empty reply");
					} catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(),
								R.string.error_on_server_error, 1000);
						return;
					}
					// Only errcode "0" counts as success. Otherwise the server's errmsg is shown
					// and nothing is cached.
					if (!"0".equals(base.errcode)) {
						ToastUtils
								.showToastMessage(getApplicationContext(),
										base.errmsg, 1000);
					} else {

						try {
							// If rendering throws, the user sees a parsing error, but the cache
							// write below still runs.
							setNetResponse(json);
						} catch (Exception e) {
							ToastUtils.showToastDuration(
									getApplicationContext(),
									R.string.error_on_parsing_error, 1000);

						}

						// A failure to write the cache is ignored; the page already shows the
						// data.
						try {
							CacheManager.getInstance(getApplicationContext())
									.putCache(url, json);
						} catch (Exception e) {

						}
					}

				}

				@Override
				public void onStart() {
					getStatusTip().show();
					isLoading = true;
				}
			});
		}

	}

	private void loadDataByCache(String url) {
		String cache = CacheManager.getInstance(getApplicationContext())
				.getCache(url);
		if (!TextUtils.isEmpty(cache)) {
			setNetResponse(cache);
		}
	}

	/**
	 * Used by both the network and the cache path. A null model returns silently, and malformed
	 * JSON shows a server error.
	 */
	final void setNetResponse(String json) {
		ForecastReporttResponseModel model = null;
		try {
			model = gson.fromJson(json, ForecastReporttResponseModel.class);
			if (model == null) {
				return;
			}
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(),
					R.string.error_on_server_error, 1000);
			return;
		}
		updatePage(model);

		// The grid is updated only when the reply has a list; its contents replace the previous
		// entries, and the screen width is passed for layout.
		if (model.res.user_question_list != null) {
			questionList.clear();
			questionList.addAll(model.res.user_question_list);
			int width = AppUtils.getScreenWidth(this);
			mMyReportGridView.setData(questionList, width, subjectId);
		}

	}

	private void updatePage(ForecastReporttResponseModel model) {

		userRanking.setText(model.res.user_ranking);

		// For example, kp_question_num "20" displays as "/20" next to the correct count.
		tvTotalNum.setText("/" + model.res.kp_question_num);

		tvCorrectNum.setText(model.res.user_correct_num);

		String user_accuracyStr = model.res.user_accuracy;
		String kp_yoy_accuracyStr = model.res.kp_yoy_accuracy;

		// The gauges change only when both rates are present. Values are truncated to whole
		// numbers, so "87.6" becomes 87. A non-numeric value throws here, which the online path
		// reports as a parsing error.
		if (!TextUtils.isEmpty(user_accuracyStr)
				&& !TextUtils.isEmpty(kp_yoy_accuracyStr)) {
			float user_accuracy = Float.parseFloat(user_accuracyStr);
			float kp_yoy_accuracy = Float.parseFloat(kp_yoy_accuracyStr);

			correctRate.setUnSelectColor(Color.rgb(0x89, 0xd8, 0xfb));
			correctRate.setSelectColor(Color.rgb(0xff, 0xff, 0xff));
			correctRate.setTextColor(Color.rgb(0xff, 0xff, 0xff));
			correctRate.setProgress((int) user_accuracy);
			tCorrectRate.setUnSelectColor(Color.rgb(0x89, 0xd8, 0xfb));
			tCorrectRate.setSelectColor(Color.rgb(0xff, 0xff, 0xff));
			tCorrectRate.setTextColor(Color.rgb(0xff, 0xff, 0xff));
			tCorrectRate.setProgress((int) kp_yoy_accuracy);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_to_0:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		NetHelper.resetQueue();
		super.onDestroy();
	}

}
