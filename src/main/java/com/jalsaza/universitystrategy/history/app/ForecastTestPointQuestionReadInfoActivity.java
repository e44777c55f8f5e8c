/*
 * Shows the read-info layout for a test point question; its layout and listener setup methods do
 * nothing, and onDestroy calls NetHelper.resetQueue before the superclass teardown.
 */
package com.jalsaza.universitystrategy.history.app;

import android.app.Activity;
import android.os.Bundle;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;

public class ForecastTestPointQuestionReadInfoActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_test_point_question_read_info);
		initLayout();
		initListener();

	}

	private void initLayout() {

	}

	private void initListener() {

	}

	@Override
	protected void onDestroy() {
		NetHelper.resetQueue();
		super.onDestroy();
	}
}
