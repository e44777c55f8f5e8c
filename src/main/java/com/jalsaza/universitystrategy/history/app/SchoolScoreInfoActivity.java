/*
 * Shows a school's past admission scores for one area, grouped by batch and split by subject,
 * selected with the tv_wen and tv_li toggles. The school id and name arrive as intent extras. The
 * area starts from the user's province, or a fixed fallback, and is sent with the school id in a
 * GET request. Each good reply is cached in `response`. Every subject toggle rebuilds the score
 * sections from that cache without a new request. A different area picked in SelectAreaActivity
 * arrives through EventBus as onSelectAreaChangedEvent, which stores the new area and requests
 * again.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.event.EventBus;
import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onSelectAreaChangedEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SchoolScoreInfoResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolScoreInfoItem;
import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolScoreInfoList;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.List;

// 院校历年分数
public class SchoolScoreInfoActivity extends mBaseActivity implements OnClickListener {
	/**
	 * Intent extra keys read by initIntentData for the school id and the name used as the screen
	 * title.
	 */
	public static String UNI_ID_FLAG = "UNI_ID_FLAG";
	public static String UNI_NAME_FLAG = "UNI_NAME_FLAG";

	private LinearLayout llScroeInfo;
	private MyAppTitle mNewAppTitle;

	private TextView tvAreaName;
	private TextView tvWen;
	private TextView tvLi;

	private TextView tvLuquLabel;
	private TextView tvThisAvg;// 本年平均录取分

	private String uni_id = "0";
	private String uni_name = "";
	SchoolScoreInfoResponseModel response;
	boolean isLoading = false;
	/**
	 * Area id sent in the request URL; set in initIntentData and replaced by each area-change
	 * event.
	 */
	private int selectAreaID = 0;
	/**
	 * Starts false, so the li lists and tv_li selection are shown first.
	 */
	boolean thisIsWen = false;

	// 获取数据
	private void initData() {
		if (!isLoading) {
			// The URL carries the school id and area id. The call is skipped while a request is
			// loading, so an area change that arrives mid-request does not trigger a new fetch.
			NetHelper.get(String.format(ApiUrls.SCHOOL_SCORE_URL, uni_id, selectAreaID), new HttpCallback() {
				@Override
				public void onResponse(String result) {
					// 检查是否有错误
					InterfaceResponseBase resTmp;
					try {
						resTmp = gson.fromJson(result, InterfaceResponseBase.class);
						if (resTmp == null) throw new JsonParseException("empty reply");
					} catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(), R.string.common_error_1, 1000);
						return;
					}
					// Only errcode is checked here; errmsg is shown as a toast whenever errcode is
					// not "0".
					if ("0".equals(resTmp.errcode)) {
						try {
							setResponse(result);
						} catch (Exception e) {
							ToastUtils.showToastDuration(getApplicationContext(), R.string.common_error_12, 1000);
						}
					} else {
						ToastUtils.showToastMessage(getApplicationContext(), resTmp.errmsg, 1000);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils.showToastDuration(getApplicationContext(), R.string.common_error_2, 1000);
				}

				@Override
				public void onStart() {
					getStatusTip().show();
					isLoading = true;
				}

				@Override
				public void onFinsh() {
					getStatusTip().hide();
					isLoading = false;
				}
			});
		}

	}

	private void initEventBus() {
		try {
			// Registers by method name, so onSelectAreaChangedEvent must keep that exact name; a
			// failed registration is swallowed and only area updates are lost.
			EventBus.getDefault().register(this, "onSelectAreaChangedEvent");
		} catch (Exception e) {
		}
	}

	private void initIntentData() {
		uni_id = getIntent().getStringExtra(UNI_ID_FLAG);
		uni_name = getIntent().getStringExtra(UNI_NAME_FLAG);
		// A prov_id of "0" means no province is set; otherwise it must be a decimal string, since
		// Integer.parseInt throws during onCreate on anything else.
		if (!"0".equals(mUserInfo.prov_id)) {
			selectAreaID = Integer.parseInt(mUserInfo.prov_id);
			tvAreaName.setText(mUserInfo.prov_name);
		} else {
			// Fallback area id paired with its fixed display name.
			selectAreaID = 11;
			tvAreaName.setText("北京");
		}
	}

	private void initLayout() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.mNewAppTitle);
		tvAreaName = (TextView) findViewById(R.id.tv_area_name);
		tvWen = (TextView) findViewById(R.id.tv_wen);
		tvLi = (TextView) findViewById(R.id.tv_li);

		tvLuquLabel = (TextView) findViewById(R.id.tv_luqu_label);
		tvThisAvg = (TextView) findViewById(R.id.tv_this_avg);
		llScroeInfo = (LinearLayout) findViewById(R.id.ll_scroe_info);
	}

	private void initListener() {
		tvAreaName.setOnClickListener(this);
		tvWen.setOnClickListener(this);
		tvLi.setOnClickListener(this);
	}

	/**
	 * 刷新文理科分数展示
	 */
	private void resetWenLiInfo() {
		// Does nothing before the first reply is cached, so tapping a subject early changes
		// neither colours nor rows.
		if (response != null) {
			// 刷新展示列表
			if (thisIsWen) {
				tvWen.setTextColor(getResources().getColor(R.color.app_color_bg_selected_text));
				tvWen.setBackgroundResource(R.drawable.app_drawable_button_text_selected);
				tvLi.setTextColor(getResources().getColor(R.color.app_color_bg_default_text));
				tvLi.setBackgroundResource(R.drawable.app_drawable_button_text_default);
			} else {
				tvWen.setTextColor(getResources().getColor(R.color.app_color_bg_default_text));
				tvWen.setBackgroundResource(R.drawable.app_drawable_button_text_default);
				tvLi.setTextColor(getResources().getColor(R.color.app_color_bg_selected_text));
				tvLi.setBackgroundResource(R.drawable.app_drawable_button_text_selected);
			}
			// The headline label drops its year and subject and the average is reset to "0", so
			// that the other subject's values do not stay on screen when no row follows.
			tvLuquLabel.setText(getResources().getString(R.string.app_tips_25));
			tvThisAvg.setText("0");
			// 添加内容
			llScroeInfo.removeAllViews();

			// 年的展示list
			SchoolScoreInfoList tmpData = null;
			// 是否显示最近一年的信息
			boolean showLastYearInfo = true;
			// 是文还是理
			String yearTypeName;
			// 批次
			String pici = "";
			// The four batches are walked in a fixed order. A batch that is null, or has a null
			// list for the chosen subject, adds no section.
			for (int i = 0; i < 4; ++i) {
				if (i == 0) {
					tmpData = response.res.benkeyipi;
					pici = "本科一批";
				} else if (i == 1) {
					tmpData = response.res.benkeerpi;
					pici = "本科二批";
				} else if (i == 2) {
					tmpData = response.res.benkesanpi;
					pici = "本科三批";
				} else if (i == 3) {
					tmpData = response.res.zhuankepi;
					pici = "专科一批";
				}
				if (null == tmpData) {
					continue;
				}

				List<SchoolScoreInfoItem> datas;
				if (thisIsWen) {
					datas = tmpData.score_list_wen;
					yearTypeName = "文科";
				} else {
					datas = tmpData.score_list_li;
					yearTypeName = "理科";
				}
				if (null == datas) {
					continue;
				}

				// Each batch gets one section view; its year rows are added to that section's
				// ll_info before the section joins llScroeInfo.
				View infoItem = View.inflate(getApplicationContext(), R.layout.item_school_score_info_pici, null);
				LinearLayout llInfo = (LinearLayout) infoItem.findViewById(R.id.ll_info);
				TextView tvYear = (TextView) infoItem.findViewById(R.id.tv_year_label);
				tvYear.setText("往年 " + pici + " 录取分数");

				int datasSize = datas.size();
				for (int j = 0; j < datasSize; ++j) {
					TextView tvYearItem;
					TextView tvAvg;
					TextView tvWeici;
					TextView tvShengkong;
					TextView tvLuqurenshu;

					View infoItemChild = View.inflate(getApplicationContext(), R.layout.item_school_score_info_pici_info, null);
					tvYearItem = (TextView) infoItemChild.findViewById(R.id.tv_year);
					tvAvg = (TextView) infoItemChild.findViewById(R.id.tv_avg);
					tvWeici = (TextView) infoItemChild.findViewById(R.id.tv_weici);
					tvShengkong = (TextView) infoItemChild.findViewById(R.id.tv_shengkong);
					tvLuqurenshu = (TextView) infoItemChild.findViewById(R.id.tv_luqurenshu);

					SchoolScoreInfoItem item = datas.get(j);
					// Empty or "0" fields are overwritten with "-" on the cached item itself, so
					// later redraws of the same response already see "-". For example, an avg of
					// "0" displays as "-".
					if (TextUtils.isEmpty(item.year) || item.year.equals("0")) {
						item.year = "-";
					}
					if (TextUtils.isEmpty(item.avg) || item.avg.equals("0")) {
						item.avg = "-";
					}
					if (TextUtils.isEmpty(item.weici) || item.weici.equals("0")) {
						item.weici = "-";
					}
					if (TextUtils.isEmpty(item.shengkong) || item.shengkong.equals("0")) {
						item.shengkong = "-";
					}
					if (TextUtils.isEmpty(item.luqurenshu) || item.luqurenshu.equals("0")) {
						item.luqurenshu = "-";
					}
					tvYearItem.setText(item.year);
					tvAvg.setText(item.avg);
					tvWeici.setText(item.weici);
					tvShengkong.setText(item.shengkong);
					tvLuqurenshu.setText(item.luqurenshu);

					// 本年学校分数，只显示第一条
					if (showLastYearInfo) {
						showLastYearInfo = false;
						tvLuquLabel.setText(item.year + "年" + yearTypeName + getResources().getString(R.string.app_tips_25));
						tvThisAvg.setText(item.avg);
					}

					llInfo.addView(infoItemChild);
				}

				llScroeInfo.addView(infoItem);
			}
		}
	}

	private void selectArea() {
		Intent intent = new Intent(this, SelectAreaActivity.class);
		// Passes the current area id to the selector; the choice comes back through the EventBus
		// event rather than an activity result.
		intent.putExtra(IndexActivity.SELECT_AREA_SELECTID, selectAreaID);
		startActivity(intent);
	}

	private void setMyAppTitle() {
		mNewAppTitle.setButtonsVisible(true, false, true, false, true);
		mNewAppTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * The title is set to uni_name only after a reply parses to a non-null model.
	 */
	final void setResponse(String data) {
		try {
			response = gson.fromJson(data, SchoolScoreInfoResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.common_error_1, 1000);
			return;
		}
		if (null != response) {
			mNewAppTitle.setAppTitle(uni_name);
			resetWenLiInfo();
		}
	}

	@Override
	public void onBackPressed() {
		// Back always finishes the screen, even while the status tip is showing.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_area_name:
			selectArea();
			break;
		case R.id.tv_wen:
			// Toggling only redraws from the cached response; no request is sent.
			thisIsWen = true;
			resetWenLiInfo();
			break;
		case R.id.tv_li:
			thisIsWen = false;
			resetWenLiInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_school_score_info);
		super.onCreate(savedInstanceState);
		initLayout();
		// initIntentData writes to tvAreaName, so initLayout must have run first; setMyAppTitle
		// likewise relies on mNewAppTitle from initLayout.
		initIntentData();
		initListener();
		initData();
		setMyAppTitle();
		initEventBus();
	}

	/**
	 * Invoked by EventBus through the name registered in initEventBus; a null event is ignored.
	 */
	public void onSelectAreaChangedEvent(onSelectAreaChangedEvent event) {
		if (null != event) {
			selectAreaID = event.areaID;
			tvAreaName.setText(event.areaName);
			initData();
		}
	}

	/**
	 * BaseAdapter over the cached response. getCount sums the current subject's list sizes over
	 * the non-null batches. getView inflates a fresh row on each call without reusing convertView
	 * and reads the item at position from benkeyipi's list for that subject.
	 */
	class ScoreListAdapter
		extends BaseAdapter
	{

		public int getCount()
		{
			// For example, with thisIsWen true, benkeyipi holding 3 wen rows, benkeerpi 2 and the
			// other batches null, the count is 5.
			int i = 0;
			if (thisIsWen)
			{
				if (response.res.benkeyipi != null)
				{
					i = 0 + response.res.benkeyipi.score_list_wen.size();
				}
				if (response.res.benkeerpi != null)
				{
					i += response.res.benkeerpi.score_list_wen.size();
				}
				if (response.res.benkesanpi != null)
				{
					i += response.res.benkesanpi.score_list_wen.size();
				}
				if (response.res.zhuankepi != null)
				{
					i += response.res.zhuankepi.score_list_wen.size();
				}
			}
			else
			{
				if (response.res.benkeyipi != null)
				{
					i = 0 + response.res.benkeyipi.score_list_li.size();
				}
				if (response.res.benkeerpi != null)
				{
					i += response.res.benkeerpi.score_list_li.size();
				}
				if (response.res.benkesanpi != null)
				{
					i += response.res.benkesanpi.score_list_li.size();
				}
				if (response.res.zhuankepi != null)
				{
					i += response.res.zhuankepi.score_list_li.size();
				}
			}
			return i;
		}

		public Object getItem(int i)
		{
			// No item objects or stable ids are exposed; getItem gives null and getItemId gives 0.
			return null;
		}

		public long getItemId(int i)
		{
			return 0L;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = View.inflate(getApplicationContext(), R.layout.item_school_score_info_pici_info, null);
			TextView tvYear = (TextView)view.findViewById(R.id.tv_year);
			TextView tvAvg = (TextView)view.findViewById(R.id.tv_avg);
			TextView tvWeici = (TextView)view.findViewById(R.id.tv_weici);
			TextView tvLuqurenshu = (TextView)view.findViewById(R.id.tv_luqurenshu);
			SchoolScoreInfoItem item;
			if (thisIsWen)
			{
				item = response.res.benkeyipi.score_list_wen.get(position);
			} else
			{
				item = response.res.benkeyipi.score_list_li.get(position);
			}
			tvYear.setText(TextUtils.isEmpty(item.year) ? "-" : item.year);
			tvAvg.setText(TextUtils.isEmpty(item.avg) ? "-" : item.avg);
			tvWeici.setText(TextUtils.isEmpty(item.weici) ? "-" : item.weici);
			tvLuqurenshu.setText(TextUtils.isEmpty(item.luqurenshu) ? "-" : item.luqurenshu);
			return view;
		}

		/**
		 * A null observer is ignored instead of being passed to the base class.
		 */
		public void unregisterDataSetObserver(DataSetObserver observer)
		{
			if (observer != null)
			{
				super.unregisterDataSetObserver(observer);
			}
		}
	}
}
