/*
 * Shows one question in full. The intent supplies a question id, a subject id and a result value,
 * and the question id fills the request URL. Loading follows the same pattern as the other pages:
 * the cached reply for that URL when offline, otherwise a NetHelper fetch with an errcode check, a
 * render and a cache write. setResponse parses the reply into
 * ForecastQuestionInfoSingleResponseModelNet, and setSingleQuestion renders its res in a new
 * ViewQuestionDetail inside rl_question_content. Rendering therefore needs initLayout to have run
 * first.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastQuestionInfoSingleResponseModelNet;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.CacheManager;
import com.jalsaza.universitystrategy.history.util.DebugLog;
import com.jalsaza.universitystrategy.history.widget.ViewQuestionDetail;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 *
 * @ClassName: ForecastSingleQuestionActivity
 * @Description: 提预题目Activity
 *
 */
public class ForecastSingleQuestionActivity extends mBaseActivity implements
		OnClickListener {

	private String questionId;
	private String subjectId;
	private String questionResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forecast_signle_question_laout);
		initIntentData();
		initLayout();
		initListener();
		initData();
	    System.out.println(AppUtils.getScreenDensity(this));

	}

	private void initIntentData() {
		// The extra keys must match the sender's spelling exactly, including "questioinId" and
		// "questioinResult".
		questionId = getIntent().getStringExtra("questioinId");
		subjectId = getIntent().getStringExtra("subjectId");
		questionResult = getIntent().getStringExtra("questioinResult");
	}

	private void initData() {
		// isLoading is declared further down and defaults to false; onStart sets it and onFinsh
		// clears it.
		if (isLoading) {
			return;
		}

		// This URL is also the cache key, so each question id has its own cached reply.
		final String url = String.format(ApiUrls.FORECAST_SINGLE_QUESTION_URL, questionId);

		if (!AppUtils.isNetworkConnected(getApplicationContext())) {
			loadDataByCache(url);
		} else {
			DebugLog.log("知识点url：" + url);
			NetHelper.get(url, new HttpCallback() {

				@Override
				public void onErrorResponse(VolleyError error) {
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
						if (base == null) throw new JsonParseException("empty reply");
					} catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(),
								R.string.error_on_server_error, 1000);
						return;
					}
					// Only errcode "0" counts as success; any other value shows the server's
					// errmsg and nothing is cached.
					if (!"0".equals(base.errcode)) {
						ToastUtils
								.showToastMessage(getApplicationContext(),
										base.errmsg, 1000);
					} else {

						try {
							// A rendering failure shows a parsing error, but the cache write below
							// still runs.
							setResponse(json);
						} catch (Exception e) {
							ToastUtils.showToastDuration(
									getApplicationContext(),
									R.string.error_on_parsing_error, 1000);

						}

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
			setResponse(cache);
		}
	}

	boolean isLoading;
	private RelativeLayout rlQuestionContent;

	/**
	 * Shared by the network and cache paths. A null model returns without output, and malformed
	 * JSON shows a server error.
	 */
	protected void setResponse(String json) {
		ForecastQuestionInfoSingleResponseModelNet model;
		try {
			model = gson.fromJson(json,
					ForecastQuestionInfoSingleResponseModelNet.class);
			if (model == null) {
				return;
			}
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(),
					R.string.error_on_server_error, 1000);
			return;
		}

		setSingleQuestion(model);

	}

	private void setSingleQuestion(ForecastQuestionInfoSingleResponseModelNet model) {
		// Each rendered reply adds another ViewQuestionDetail to the container.
		ViewQuestionDetail mQuestionDetailView = new ViewQuestionDetail(this);
		int screenWidth = AppUtils.getScreenWidth(this);
		mQuestionDetailView.setScreenWidth(screenWidth);
		float screenDensity = AppUtils.getScreenDensity(this);
		mQuestionDetailView.setScreenDensity(screenDensity);
		// The view is set up for display only: the bottom bar and the answer are shown, but the
		// bottom bar and the ISee control cannot be operated.
		mQuestionDetailView.setShowBottom(true);
		mQuestionDetailView.setCanOperateBottom(false);
		mQuestionDetailView.setShowAnswer(true);
		mQuestionDetailView.setCanOperateISee(false);
		// questionResult is passed through exactly as received from the intent.
		mQuestionDetailView.setISeeorNot(questionResult);
		mQuestionDetailView.setdata(model.res);
		rlQuestionContent.addView(mQuestionDetailView);
	}

	/**
	 * This also wires the back button, which is why initListener has nothing to do.
	 */
	private void initLayout() {
		findViewById(R.id.back_to_0).setOnClickListener(this);
		rlQuestionContent = (RelativeLayout) findViewById(R.id.rl_question_content);
	}

	private void initListener() {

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
