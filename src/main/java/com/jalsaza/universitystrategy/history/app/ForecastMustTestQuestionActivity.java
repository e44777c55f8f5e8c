/*
 * Lets the user grab a set of questions for one subject. The back button closes the screen, and
 * any other click posts the user id, a salted MD5 token of it and the subject id to the catch
 * endpoint. On success the server's res text is shown as a toast, the "my questions" screen is
 * opened and this screen finishes, so going back from that list does not return here.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastCatchQuestionResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.HashMap;

/**
 * 抓必考题：为当前科目抓一组题，抓到的题在"我的题目"里按日期列出
 */
public class ForecastMustTestQuestionActivity extends mBaseActivity implements View.OnClickListener {
	/**
	 * Filled from the "subjectID" extra in onCreate, and null when the launching intent did not
	 * supply one.
	 */
	private String subjectID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forecast_must_test);
		super.onCreate(savedInstanceState);
		subjectID = getIntent().getStringExtra("subjectID");
		findViewById(R.id.must_test_back).setOnClickListener(this);
		findViewById(R.id.must_test_grab).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back and grab buttons have this listener, so any id other than back means grab.
		if (v.getId() == R.id.must_test_back) {
			finish();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", getUserInfo().user_id);
		params.put("gkptoken", AppUtils.md5WithSalt(mUserInfo.user_id));
		params.put("subject_id", subjectID);
		// The screen is finished only inside onSuccess, so it stays open when the request does not
		// succeed.
		NetHelper.post(ApiUrls.FORECAST_CATCH_URL, params, new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				ToastUtils.showToastMessage(getApplicationContext(),
						gson.fromJson(json, ForecastCatchQuestionResponseModel.class).res, 1000);
				startActivity(new Intent(ForecastMustTestQuestionActivity.this, ForecastMyQuestionActivity.class));
				finish();
			}
		});
	}
}
