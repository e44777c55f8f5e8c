/*
 * Shows a paged list of schools for one city in a pull-to-refresh list. The city id and the title
 * text arrive as intent extras. onCreate reads them, finds the views, wires the pull gestures and
 * starts the first load, and each step reads fields that an earlier step set. loadData requests a
 * page by offset and checks the reply's error code, then hands the raw text to setResponse, which
 * replaces or extends mSchool_list and refreshes the adapter. The isLoading flag is set when a
 * request starts and cleared when it finishes: while it is set, a pull starts no second request,
 * and the back key cancels the load instead of closing the screen.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SchoolRankListResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfo;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.RoundedImageView;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按城市查询学校
 */
public class SchoolListByCityActivity extends mBaseActivity {
	/**
	 * Pull-to-refresh wrapper around the ListView; the refresh callbacks and the empty-state logic
	 * in setResponse both act on it.
	 */
	PullToRefreshListView src_data;
	/**
	 * Backing list shared by the adapter and the paging logic; its size is the offset for the next
	 * page.
	 */
	List<SchoolInfo> mSchool_list;
	private CitySchoolAdapter mSchoolListAdapter;
	/**
	 * Last parsed page; setResponse reads its school list and total from here.
	 */
	private SchoolRankListResponseModel response;
	/**
	 * Intent extra keys a caller uses to pass the city id and the title text.
	 */
	public static String SCHOOL_CITY_ID = "SCHOOL_CITY_ID";
	public static String SCHOOL_CITY_NAME = "SCHOOL_CITY_NAME";
	private LinearLayout llEmpty;
	/**
	 * getStringExtra yields null for an absent extra, and that null then replaces these empty
	 * defaults.
	 */
	private String city_id = "", city_name = "";
	/**
	 * True from a request's onStart until its onFinsh; read by the pull listeners, loadData and
	 * onBackPressed.
	 */
	boolean isLoading = false;

	/**
	 * 初始化需要数据
	 */
	private void initData() {
		mSchool_list = new ArrayList<SchoolInfo>();
		mSchoolListAdapter = new CitySchoolAdapter();
		// The adapter is wrapped twice so rows animate in with a swing from the bottom and a
		// scale; the list receives the outer wrapper.
		ScaleInAnimationAdapter mScaleAdapter = new ScaleInAnimationAdapter(
				new SwingBottomInAnimationAdapter(mSchoolListAdapter));
		// Gives the animation wrapper the inner ListView whose rows it animates.
		mScaleAdapter.setAbsListView(src_data.getRefreshableView());
		src_data.setAdapter(mScaleAdapter);
		// First page, fetched from offset 0 as soon as the adapter is attached.
		loadData(true);
	}

	private void initIntent() {
		city_id = getIntent().getStringExtra(SCHOOL_CITY_ID);
		city_name = getIntent().getStringExtra(SCHOOL_CITY_NAME);
	}

	/**
	 * 初始化控件
	 */
	private void initLayout() {
		src_data = (PullToRefreshListView) findViewById(R.id.src_data);
		// BOTH enables the pull-down and the pull-up gesture, which map to the two callbacks
		// below.
		src_data.setMode(Mode.BOTH);
		llEmpty = (LinearLayout) findViewById(R.id.empty);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		src_data.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A gesture made while a request is in flight is ignored; the running request's
				// onFinsh clears the widget's refreshing indicator.
				if (!isLoading)
					loadData(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (!isLoading)
					loadData(false);
			}

		});
	}

	/**
	 * 请求网络数据
	 * 
	 * @param IsHeader
	 *            ,true表示是刷新头部载入数据的 false表示点击更多也就是载入下一页数据
	 */
	final void loadData(final boolean IsHeader) {
		if (!isLoading) {
			int startCount = 0;
			// A refresh asks from offset 0, and setResponse empties the list when the reply
			// arrives. A next-page load asks from the current count: with 20 schools held, the
			// request starts at 20.
			if (IsHeader) {
				startCount = 0;
			} else {
				startCount = mSchool_list.size();
			}
			// The URL template is filled with the city id and then the start offset.
			NetHelper.get(String.format(ApiUrls.SCHOOL_LIST_BY_CITY, city_id,
					startCount), new HttpCallback() {

				@Override
				public void onFinsh() {
					// Clears both loading indicators and releases the isLoading guard so a later
					// pull can fetch again.
					src_data.onRefreshComplete();
					getStatusTip().hideLoading();
					isLoading = false;
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils
							.showToastDuration(getApplicationContext(),
									R.string.reload, 1000);
				}

				@Override
				public void onStart() {
					// A pull gesture already shows the widget's own header or footer indicator, so
					// the status overlay appears for loads that did not start from a pull, such as
					// the first one.
					if (src_data.getState() != PullToRefreshBase.State.REFRESHING)
						getStatusTip().showLoading();
					isLoading = true;
				}

				@Override
				public void onResponse(String response) {
					// The reply is parsed twice: first as the base envelope to read errcode and
					// errmsg, then in setResponse as the full list model. A null parse result, as
					// for an empty body, is turned into an exception so it shares the data_error
					// toast.
					InterfaceResponseBase mInterfaceResponseBase = null;
					try {
						mInterfaceResponseBase = gson.fromJson(response,
								InterfaceResponseBase.class);
						if (mInterfaceResponseBase == null) throw new JsonParseException("empty reply");
					} catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(),
								R.string.data_error, 1000);
						return;
					}

					// Any code other than "0", including a missing one, shows the server's errmsg
					// and leaves the list untouched.
					if (!"0".equals(mInterfaceResponseBase.errcode)) {
						ToastUtils.showToastMessage(getApplicationContext(),
								mInterfaceResponseBase.errmsg, 1000);
					} else {

						try {
							// An exception from setResponse, such as one from a non-numeric total,
							// ends in the json_error toast.
							setResponse(response, IsHeader);
						} catch (Exception e) {
							ToastUtils.showToastDuration(getApplicationContext(),
									R.string.json_error, 1000);
						}

					}

				}
			});
		}
	}

	/**
	 * 设置标题栏参数
	 */
	private void setMyAppTitle() {
		MyAppTitle ma = (MyAppTitle) findViewById(R.id.title);
		ma.setButtonsVisible(true, false, true, false, true);
		ma.setAppTitle(city_name);
		ma.setRightButton(true, ApiUrls.RIGHT_BUTTON_TEXT, 0);
		// The left title button goes through onBackPressed, so it too cancels a running load
		// before it closes the screen.
		ma.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Parses the reply into the list model; if parsing fails, it shows data_error and changes
	 * nothing.
	 */
	final void setResponse(String response_data, boolean setHeader) {
		try {
			response = gson.fromJson(response_data,
					SchoolRankListResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(),
					R.string.data_error, 1000);
			return;
		}

		if (response != null) {
			// A refresh clears the list so the new page replaces it; a next page is appended.
			if (setHeader)
				mSchool_list.clear();
			mSchool_list.addAll(response.res.school_list);
			if (mSchool_list.size() > 0) {
				src_data.setVisibility(View.VISIBLE);
				llEmpty.setVisibility(View.GONE);
				mSchoolListAdapter.notifyDataSetChanged();
				if (!setHeader) {
					// Example: holding 40 schools with total "45", a next page of 5 brings the
					// count to 45, which meets the total and shows the nomore toast.
					if (mSchool_list.size() >= Integer
							.parseInt(response.res.total))
						ToastUtils.showToastDuration(getApplicationContext(),
								R.string.nomore, 1000);
				}
			} else {
				// When the combined list is empty, as after a refresh that returns no schools, the
				// list is hidden and the empty view is shown.
				src_data.setVisibility(View.GONE);
				llEmpty.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.school_list);
		super.onCreate(savedInstanceState);
		// The extras must be read before the first request uses city_id and before the title shows
		// city_name, and the views must be found before the listeners and the adapter are attached
		// to them.
		initIntent();
		initLayout();
		initListener();
		initData();
		setMyAppTitle();
	}

	@Override
	public void onBackPressed() {
		// While a request runs, the first back press resets the indicators, clears isLoading and
		// calls NetHelper.resetQueue; a second press then finishes the activity.
		if (isLoading) {
			src_data.onRefreshComplete();
			getStatusTip().hideLoading();
			isLoading = false;
			NetHelper.resetQueue();
		} else
			finish();
	}

	/**
	 * Binds mSchool_list entries to school_list_item rows; each position indexes straight into the
	 * list.
	 */
	class CitySchoolAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSchool_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the holder stored in its tag, so the three child lookups
			// happen once per inflated row.
			viewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.school_list_item, null);
				holder = new viewHolder();
				holder.riSlogo = (RoundedImageView) convertView
						.findViewById(R.id.riSlogo);
				holder.tvUni_name = (TextView) convertView
						.findViewById(R.id.tvUni_name);
				holder.tvUni_intro = (TextView) convertView
						.findViewById(R.id.tvUni_intro);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			SchoolInfo mSchoolInfo = mSchool_list.get(position);
			// Captured as final for the click listener below.
			final String uni_id = mSchoolInfo.uni_id;
			// Loads the logo by school id at 60dp, converted to pixels for this device.
			AppUtils.loadImageSizedAlt(holder.riSlogo, uni_id,
					AppUtils.dipToPx(60, getApplicationContext()));
			holder.tvUni_name.setText(mSchoolInfo.uni_name);
			holder.tvUni_intro.setText(mSchoolInfo.uni_intro);
			// The listener is set on every bind because rows are recycled; a stale listener would
			// open the school previously shown in that row.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(SchoolListByCityActivity.this,
							SchoolInfoActivity.class);
					mIntent.putExtra(SchoolInfoActivity.UNI_ID_FLAG, uni_id);
					startActivity(mIntent);
				}
			});
			return convertView;
		}

		/**
		 * Null observers are skipped, because the base Observable rejects null with
		 * IllegalArgumentException.
		 */
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		class viewHolder {
			RoundedImageView riSlogo;
			TextView tvUni_name, tvUni_intro;
		}
	}

}
