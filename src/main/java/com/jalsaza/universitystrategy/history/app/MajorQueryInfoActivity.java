/*
 * Shows one major's details, salary rows and the schools that offer it, each from a separate
 * request started in onCreate. The requests may finish in any order, and each fills only its own
 * views. The major id comes from the static major_id_value, which callers set before starting this
 * activity. The focus button follows or unfollows the major through AppUtils.changeMajorStatus and
 * updates is_focus only when the result matches the requested direction. A tap on a school row
 * opens SchoolInfoActivity for that school.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.ChangeMajorStat;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorDetailSalaryRatioBaseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorDetailSalaryStairBaseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorQuerDetailInfoResponsModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorQueryAademyModelBaseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorQueryDetailBasicModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorQueryDetailSalaryModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorQueryDetailSalaryResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorQueryInfoAademyResponsModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;

/**
 * 专业详情、薪资情况和开设院校：调用前先设置major_id_value
 */
public class MajorQueryInfoActivity extends mBaseActivity implements View.OnClickListener {
	/**
	 * Static handoff that keeps the last value set, so it has to be set before every start.
	 */
	public static String major_id_value = "";
	private String majorId = "";
	private MajorQueryDetailBasicModel major;
	private TextView tvFocus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_major_query_info);
		super.onCreate(savedInstanceState);
		// Copied at creation, so a later change to the static field does not affect this screen.
		majorId = major_id_value;
		tvFocus = (TextView) findViewById(R.id.major_info_focus);
		tvFocus.setOnClickListener(this);
		// 嵌在专业查询页里时由外层负责返回
		if (getParent() != null)
			findViewById(R.id.major_info_back).setVisibility(View.GONE);
		// A gone view receives no clicks, so this listener only matters when the screen runs on
		// its own.
		findViewById(R.id.major_info_back).setOnClickListener(this);
		NetHelper.get(String.format(ApiUrls.MAJOR_DETAIL_URL, majorId, getUserInfo().user_id), new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				// major stays null until this succeeds, and onClick ignores focus taps until then.
				major = gson.fromJson(json, MajorQuerDetailInfoResponsModel.class).res;
				((TextView) findViewById(R.id.major_info_name)).setText(major.major_name);
				((TextView) findViewById(R.id.major_info_degree)).setText("学历：" + major.degree + "    学制：" + major.study_time);
				((TextView) findViewById(R.id.major_info_salary)).setText("平均薪资：" + major.salary_avg + "    就业排名：" + major.employ_rank);
				((TextView) findViewById(R.id.major_info_intro)).setText(major.intro);
				showFocus();
			}
		});
		NetHelper.get(String.format(ApiUrls.MAJOR_SALARY_URL, majorId), new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				MajorQueryDetailSalaryModel salary = gson.fromJson(json, MajorQueryDetailSalaryResponseModel.class).res;
				LinearLayout list = (LinearLayout) findViewById(R.id.major_info_salary_list);
				// All stair rows are added before any ratio row, each group in response order.
				for (MajorDetailSalaryStairBaseModel stair : salary.salary_stair)
					addRow(list, "工作" + stair.years + "：" + stair.money + "元/月");
				for (MajorDetailSalaryRatioBaseModel ratio : salary.salary_ratio)
					addRow(list, "月薪" + ratio.salary + "元左右的占" + ratio.ratio);
			}
		});
		NetHelper.get(String.format(ApiUrls.MAJOR_SCHOOL_URL, majorId), new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				LinearLayout list = (LinearLayout) findViewById(R.id.major_info_schools);
				for (final MajorQueryAademyModelBaseModel school : gson.fromJson(json, MajorQueryInfoAademyResponsModel.class).res.school_list) {
					// A tag is appended only when its flag is exactly "1", so a school with both
					// flags reads "name  985  211".
					addRow(list, school.uni_name + ("1".equals(school.is_985) ? "  985" : "") + ("1".equals(school.is_211) ? "  211" : ""))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(MajorQueryInfoActivity.this, SchoolInfoActivity.class);
									intent.putExtra(SchoolInfoActivity.UNI_ID_FLAG, school.uni_id);
									startActivity(intent);
								}
							});
				}
			}
		});
	}

	/**
	 * Builds a plain text row, appends it to list, and returns it so the caller can attach a click
	 * listener.
	 */
	final TextView addRow(LinearLayout list, String text) {
		TextView row = new TextView(this);
		row.setText(text);
		row.setPadding(30, 12, 30, 12);
		row.setTextColor(0xFF333333);
		list.addView(row);
		return row;
	}

	final void showFocus() {
		// is_focus "1" means the major is followed, so the button offers to unfollow; any other
		// value offers to follow.
		tvFocus.setText("1".equals(major.is_focus) ? "取消关注" : "关注专业");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.major_info_back) {
			finish();
		} else if (major != null) {
			if (TextUtils.isEmpty(getUserInfo().user_id)) {
				// When the user is not logged in, the login popup is shown at the clicked view and
				// no request is sent.
				getLoginPop(0).showAtLocation(v, 0, 0, 0);
				return;
			}
			// The requested direction is the opposite of the current state.
			final boolean follow = !"1".equals(major.is_focus);
			AppUtils.changeMajorStatus(this, majorId, follow, new ChangeMajorStat() {
				@Override
				public void changedMajorStatListener(boolean isChange) {
					// The callback's flag is compared with the requested direction. Only a match
					// updates is_focus and the label; otherwise both stay as they were.
					if (isChange == follow) {
						major.is_focus = follow ? "1" : "0";
						showFocus();
					}
				}
			});
		}
	}
}
