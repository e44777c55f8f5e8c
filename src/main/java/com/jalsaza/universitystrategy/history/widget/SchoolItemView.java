/*
 * Composite list row for one school: name, rank, pass rate, 985/211/batch/level badges, a follow
 * button and a table of past admission scores. init inflates the row layout once and keeps
 * references to its views. bindSchool fills them from a SearchSchoolModel and attaches
 * FollowClickListener, SchoolItemClickListener and a MeasureOnPreDrawListener. The followed flag
 * is shared with the follow listener and callback, which read and update it.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SearchVolunteerResponseModel.SearchSchoolItemModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SearchVolunteerResponseModel.SearchSchoolModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;

public class SchoolItemView extends LinearLayout {
	RoundedImageView logoView;
	TextView nameView;
	TextView rankView;
	TextView probView;
	TextView is985View;
	TextView is211View;
	TextView levelView;
	TextView firstBatchView;
	TextView secondBatchView;
	LinearLayout scoreContainer;
	
	public int measuredHeight = 0;//测量后的View的高度
	
	/**
	 * Current follow state, set by bindSchool and FollowStatusCallback; FollowClickListener
	 * inverts it to form the next request.
	 */
	public boolean followed = false;
	public TextView followButton;

	public SchoolItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Inflated with a null parent and then added with explicit MATCH_PARENT width and
		// WRAP_CONTENT height, so the layout root's own parameters are not used.
		View view = inflater.inflate(R.layout.listitem_schoollist, null);
		logoView = (RoundedImageView) view.findViewById(R.id.schoolLogo);
		nameView = (TextView) view.findViewById(R.id.schoolName);
		rankView = (TextView) view.findViewById(R.id.schoolScore);
		probView = (TextView) view.findViewById(R.id.schoolRank);
		followButton = (TextView) view.findViewById(R.id.schoolFollow);
		is985View = (TextView) view.findViewById(R.id.is985);
		is211View = (TextView) view.findViewById(R.id.is211);
		levelView = (TextView) view.findViewById(R.id.uni_level);
		firstBatchView = (TextView) view.findViewById(R.id.major_first_batch);
		secondBatchView = (TextView) view.findViewById(R.id.major_second_batch);
		scoreContainer = (LinearLayout) view.findViewById(R.id.score_container);
		addView(view, param);
	}

	/**
	 * Can be called again on a reused row: every badge, the follow style and the score table are
	 * reset from the model, and the new click listeners replace the old ones.
	 */
	public void bindSchool(SearchSchoolModel school, mBaseActivity activity, View loginPopAnchor) {
		final String schoolId = school.uni_id;
		// The logo is requested by school id, sized to 60dp converted to pixels.
		AppUtils.loadImageSizedAlt(logoView, school.uni_id, AppUtils.dipToPx(60.0F, getContext()));
		nameView.setText(school.uni_name);
		// Each label comes from a string resource with the raw value appended; for example,
		// gkp_rank "12" follows the rank label.
		rankView.setText(getContext().getString(R.string.scan_school_rank_string) + school.gkp_rank);
		probView.setText(getContext().getString(R.string.scan_pass_rate_string) + school.probably);
		// A badge shows only when its flag equals the string "1"; any other value, including null,
		// hides it.
		is985View.setVisibility("1".equals(school.is_985) ? View.VISIBLE : View.GONE);
		is211View.setVisibility("1".equals(school.is_211) ? View.VISIBLE : View.GONE);
		firstBatchView.setVisibility("1".equals(school.is_benkeyipi) ? View.VISIBLE : View.GONE);
		secondBatchView.setVisibility("1".equals(school.is_benkeerpi) ? View.VISIBLE : View.GONE);
		// An empty or null uni_level hides the level badge.
		levelView.setVisibility(TextUtils.isEmpty(school.uni_level) ? View.GONE : View.VISIBLE);
		levelView.setText(school.uni_level);

		// is_focus "1" gives the grey followed style and anything else the orange follow style,
		// matching FollowStatusCallback.
		if ("1".equals(school.is_focus)) {
			followButton.setText("已关注");
			followButton.setTextColor(getResources().getColor(R.color.btn_grey_color));
			followButton.setBackgroundResource(R.drawable.grey_bg);
			followed = true;
		} else {
			followButton.setText("关注");
			followButton.setTextColor(getResources().getColor(R.color.folow_text_orange_color));
			followButton.setBackgroundResource(R.drawable.orange_bg);
			followed = false;
		}

		// Old score rows are removed first so a reused row does not stack the previous school's
		// history.
		if (scoreContainer != null && scoreContainer.getChildCount() > 0) {
			scoreContainer.removeAllViews();
		}

		// score_list must not be null; each entry inflates one score row, in list order.
		int historySize = school.score_list.size();
		for (int i = 0; i < historySize; i++) {
			SearchSchoolItemModel history = school.score_list.get(i);
			View historyView = View.inflate(getContext(), R.layout.listitem_schoolscorelist, null);
			TextView yearView = (TextView) historyView.findViewById(R.id.year);
			TextView avgView = (TextView) historyView.findViewById(R.id.avg_line);
			TextView weiciView = (TextView) historyView.findViewById(R.id.min_weici);
			TextView shengkongView = (TextView) historyView.findViewById(R.id.vacancy);
			TextView luquView = (TextView) historyView.findViewById(R.id.enroll_num);
			// Any empty or null score field shows "-".
			yearView.setText(TextUtils.isEmpty(history.year) ? "-" : history.year);
			avgView.setText(TextUtils.isEmpty(history.avg) ? "-" : history.avg);
			weiciView.setText(TextUtils.isEmpty(history.weici) ? "-" : history.weici);
			shengkongView.setText(TextUtils.isEmpty(history.shengkong) ? "-" : history.shengkong);
			luquView.setText(TextUtils.isEmpty(history.luqurenshu) ? "-" : history.luqurenshu);
			scoreContainer.addView(historyView);

		}

		// loginPopAnchor is the view the login popup centres on when no user is logged in.
		followButton.setOnClickListener(new FollowClickListener(this, activity, loginPopAnchor, schoolId));

		setOnClickListener(new SchoolItemClickListener(this, activity, schoolId));

		// 添加一个监听器，在该视图绘制前获取该视图的高度
		getViewTreeObserver().addOnPreDrawListener(new MeasureOnPreDrawListener(this));
	}
}
