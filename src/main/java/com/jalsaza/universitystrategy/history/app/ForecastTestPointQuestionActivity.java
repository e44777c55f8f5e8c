/*
 * Runs through a list of questions one at a time. onCreate reads the kp_id, subject id, show type
 * and date from the intent and fetches the list, and showQuestion redraws the current question
 * with one button per option while it is unanswered. Tapping an option posts the answer, and the
 * server's verdict comes back through uploadResul, which records it and redraws with the answer
 * shown and the next button visible. The next button clears answered and advances current; after
 * the last question it opens the school report for test-point lists, or toasts and finishes
 * otherwise.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.UploadQuestionResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastQuestionOptionDataModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastQuestionInfoModelNet;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastQuestionInfoResponseModelNet;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastUploadQuestionResultResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.ViewQuestionDetail;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 做题：showType为"TestPointList"时做一个考点的题，为"myQuestionList"时做某天抓到的题。
 * 每题选一个选项后上传答案（服务器判对错）并显示答案与解析，做完考点的题后打开考点报告。
 */
public class ForecastTestPointQuestionActivity extends mBaseActivity implements View.OnClickListener,
		UploadQuestionResulCallback {
	/**
	 * Filled from intent extras, so any missing extra is null; date alone is swapped for an empty
	 * string when the URL is built.
	 */
	private String kp_id = "", subjectId = "", showType = "", date = "";
	private List<ForecastQuestionInfoModelNet> questions;
	/**
	 * Index of the question on screen. It only moves forward when current + 1 < questions.size(),
	 * so it stays within the list.
	 */
	private int current = 0;
	/** 当前题是否已作答（显示答案中） */
	private boolean answered = false;
	private RelativeLayout rlQuestionContent;
	private TextView tvProgress;
	private LinearLayout llAnswers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forecast_question);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		kp_id = intent.getStringExtra("kp_id");
		subjectId = intent.getStringExtra("subjectId");
		showType = intent.getStringExtra("showType");
		date = intent.getStringExtra("date");
		rlQuestionContent = (RelativeLayout) findViewById(R.id.question_content);
		tvProgress = (TextView) findViewById(R.id.question_progress);
		findViewById(R.id.question_back).setOnClickListener(this);
		llAnswers = (LinearLayout) findViewById(R.id.question_answers);
		findViewById(R.id.question_read_info).setOnClickListener(this);
		findViewById(R.id.question_next).setOnClickListener(this);
		// The user id, subject id, kp_id and date fill FORECAST_QUESTION_LIST_URL's placeholders
		// in that order.
		String url = String.format(ApiUrls.FORECAST_QUESTION_LIST_URL, getUserInfo().user_id, subjectId, kp_id,
				date == null ? "" : date);
		NetHelper.get(url, new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				questions = gson.fromJson(json, ForecastQuestionInfoResponseModelNet.class).res;
				// With an empty list only a toast is shown and showQuestion is never called, so no
				// question or option buttons appear.
				if (questions.size() == 0) {
					ToastUtils.showToastMessage(getApplicationContext(), "暂无题目", 1000);
					return;
				}
				// 接着上次做到的题
				if ("TestPointList".equals(showType)) {
					// completed_num is used directly as the 0-based index of the next question.
					// With 3 done out of 10 the screen opens on index 3 (the fourth question), and
					// with 10 done out of 10 it starts again at 0.
					int completed = Integer.parseInt(getIntent().getStringExtra("completed_num"));
					current = completed < questions.size() ? completed : 0;
				}
				showQuestion();
			}
		});
	}

	final void showQuestion() {
		ForecastQuestionInfoModelNet question = questions.get(current);
		ViewQuestionDetail view = new ViewQuestionDetail(this);
		view.setScreenWidth(AppUtils.getScreenWidth(this));
		view.setScreenDensity(AppUtils.getScreenDensity(this));
		// The same flag drives the bottom area and the answer display, so an answered question
		// shows both and an unanswered one shows neither. Neither can be operated on this screen.
		view.setShowBottom(answered);
		view.setCanOperateBottom(false);
		view.setShowAnswer(answered);
		view.setCanOperateISee(false);
		view.setISeeorNot(question.user_got_it);
		view.setdata(question);
		rlQuestionContent.removeAllViews();
		rlQuestionContent.addView(view);
		// Progress is 1-based: index 0 of 5 questions shows "1/5".
		tvProgress.setText((current + 1) + "/" + questions.size());
		// The previous question's option buttons are removed on every redraw; otherwise they would
		// pile up from question to question.
		llAnswers.removeAllViews();
		if (!answered && question.options != null)
			for (final ForecastQuestionOptionDataModel option : question.options) {
				TextView answer = new TextView(this);
				answer.setText(option.symbol);
				answer.setGravity(Gravity.CENTER);
				answer.setTextColor(Color.WHITE);
				answer.setBackgroundResource(R.color.forecast_grab_bg);
				answer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						uploadResult(option.symbol);
					}
				});
				// Width 0 with weight 1 splits the row evenly, so four options each take a quarter
				// of it, less their 1px side margins.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				params.setMargins(1, 0, 1, 0);
				llAnswers.addView(answer, params);
			}
		// The option row and the next button are never visible together, so the user must answer
		// before moving on.
		llAnswers.setVisibility(answered ? View.GONE : View.VISIBLE);
		findViewById(R.id.question_next).setVisibility(answered ? View.VISIBLE : View.GONE);
	}

	/** 答案上传后：记下对错，显示答案与解析 */
	@Override
	public void uploadResul(boolean isRight) {
		// Stored as "1" or "0" so the redraw below passes it to setISeeorNot.
		questions.get(current).user_got_it = isRight ? "1" : "0";
		answered = true;
		showQuestion();
	}

	/** 上传所选的选项，服务器按题目的答案判对错（res "1"对，"0"错） */
	final void uploadResult(final String answer) {
		// Without a user id the login popup is shown and nothing is posted, so the question stays
		// unanswered.
		if (TextUtils.isEmpty(getUserInfo().user_id)) {
			getLoginPop(ThirdLoginActivity.ThiredLoginSource_First).showAtLocation(rlQuestionContent, Gravity.NO_GRAVITY, 0, 0);
			return;
		}
		final ForecastQuestionInfoModelNet question = questions.get(current);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", mUserInfo.user_id);
		params.put("gkptoken", AppUtils.md5WithSalt(mUserInfo.user_id));
		params.put("question_id", question.id);
		params.put("answer", answer);
		NetHelper.post(ApiUrls.FORECAST_UPLOAD_RESULT_URL, params, new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				// Any res other than exactly "1", including null, counts as wrong.
				uploadResul("1".equals(gson.fromJson(json, ForecastUploadQuestionResultResponseModel.class).res));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question_back:
			finish();
			break;
		case R.id.question_read_info:
			startActivity(new Intent(this, ForecastTestPointQuestionReadInfoActivity.class));
			break;
		case R.id.question_next:
			// Cleared before advancing, so the next question is drawn with its options and without
			// its answer.
			answered = false;
			if (current + 1 < questions.size()) {
				current++;
				showQuestion();
			} else {
				// 做完了：考点的题看报告，抓到的题回到列表
				if ("TestPointList".equals(showType)) {
					Intent intent = new Intent(this, ForecastSchoolReportActivity.class);
					intent.putExtra("kp_id", kp_id);
					intent.putExtra("subjectId", subjectId);
					startActivity(intent);
				} else {
					ToastUtils.showToastMessage(getApplicationContext(), "这组题已做完", 1000);
				}
				// Both end branches close this screen, so going back from the report does not
				// return to the last question.
				finish();
			}
			break;
		}
	}
}
