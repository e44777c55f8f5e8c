/*
 * Shows forecast figures for the item named by the "kp_name" extra, fetched from
 * FORECAST_AUTHORITY_URL with the "kp_id" extra. setResponse writes the attendance rate, the
 * difficulty and the usual question type. It then builds two multi-line texts: examination counts
 * per year, and question types per year and province, with each q_type code turned into a name by
 * AppUtils.getQuestionTypeName.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastAuthorityModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastAuthorityPreviousTypeItemModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastAuthorityPreviousTypeModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastAuthorityResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForecastAuthorityTrendModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;

/**
 * 规律预测：一个考点的出题率、难度、历年考查次数和题型
 */
public class ForecastAuthorityActivity extends mBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forecast_authority);
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.authority_title)).setText(getIntent().getStringExtra("kp_name"));
		findViewById(R.id.authority_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		NetHelper.get(String.format(ApiUrls.FORECAST_AUTHORITY_URL, getIntent().getStringExtra("kp_id")),
				new ScreenCallback(this) {
					@Override
					void onSuccess(String json) {
						setResponse(gson.fromJson(json, ForecastAuthorityResponseModel.class).res);
					}
				});
	}

	/**
	 * A rate of 60 shows as "出题率：60%". Each list is optional: a null list, or a year with null
	 * detail, adds no lines and leaves only the heading.
	 */
	final void setResponse(ForecastAuthorityModel res) {
		((TextView) findViewById(R.id.authority_rate)).setText("出题率：" + res.kp_attendance_rate + "%");
		((TextView) findViewById(R.id.authority_difficulty)).setText("难度：" + res.kp_difficulty + "    常考题型："
				+ AppUtils.getQuestionTypeName(res.kp_familiar_type));
		// One line per trend entry, such as "<year>年：3次". The final trim removes the newline after
		// the last line.
		StringBuilder trend = new StringBuilder("历年考查次数\n");
		if (res.kp_trend != null)
			for (ForecastAuthorityTrendModel t : res.kp_trend)
				trend.append(t.year).append("年：").append(t.count).append("次\n");
		((TextView) findViewById(R.id.authority_trend)).setText(trend.toString().trim());
		// Types are listed per year, one line per province entry, in the form "<year>年
		// <province>：<type name>".
		StringBuilder types = new StringBuilder("历年题型\n");
		if (res.kp_previous_type != null)
			for (ForecastAuthorityPreviousTypeModel y : res.kp_previous_type)
				if (y.detail != null)
					for (ForecastAuthorityPreviousTypeItemModel d : y.detail)
						types.append(y.year).append("年 ").append(d.province_name).append("：")
								.append(AppUtils.getQuestionTypeName(d.q_type)).append("\n");
		((TextView) findViewById(R.id.authority_types)).setText(types.toString().trim());
	}
}
