/*
 * Sends the trimmed text from the feedback box, with the stored user id, as a POST to
 * FEEDBACK_URL, and closes after a successful reply. Both the back and submit views go through the
 * single onClick.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class FeedbackActivity extends mBaseActivity implements View.OnClickListener {
	private EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		super.onCreate(savedInstanceState);
		etContent = (EditText) findViewById(R.id.feedback_content);
		findViewById(R.id.feedback_back).setOnClickListener(this);
		findViewById(R.id.feedback_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.feedback_back) {
			finish();
			return;
		}
		// Trimmed before the check, so input of only spaces or newlines gets the toast and nothing
		// is sent.
		String content = etContent.getText().toString().trim();
		if (content.length() == 0) {
			ToastUtils.showToastMessage(getApplicationContext(), "请填写反馈内容", 1000);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", getUserInfo().user_id);
		params.put("content", content);
		// finish is called only from onSuccess here, so the screen and its text remain unless the
		// request succeeds.
		NetHelper.post(ApiUrls.FEEDBACK_URL, params, new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				ToastUtils.showToastMessage(getApplicationContext(), "感谢您的反馈", 1000);
				finish();
			}
		});
	}
}
