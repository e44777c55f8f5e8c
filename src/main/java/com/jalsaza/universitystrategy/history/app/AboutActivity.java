/*
 * Shows the app version from VersionUtil, prefixed with "版本 ", and closes when the back view is
 * tapped.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.util.VersionUtil;

/**
 * 关于：应用名和版本号
 */
public class AboutActivity extends mBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		// setContentView runs before super.onCreate, so the layout is already in place when
		// mBaseActivity's onCreate runs.
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.about_version)).setText("版本 " + VersionUtil.getVersion(this));
		findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
