/*
 * Lists the schools under one topic tag, page by page, in a pull-to-refresh list. The tag id and
 * the title text come from intent extras, which onCreate reads before it builds the views,
 * attaches the gesture listeners, starts the first fetch and sets the title. loadData asks for a
 * page from an offset, rejects replies whose errcode is not "0", and passes the raw text to
 * setResponse, which rebuilds or extends mSchool_list and notifies the adapter. The isLoading flag
 * spans each request from onStart to onFinsh: while it is set, pulls are ignored, and the back key
 * stops the load instead of leaving the screen.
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
 * 按主题查询学校
 */
public class SchoolListBySchoolTagActivity extends mBaseActivity {
	/**
	 * Pull-to-refresh wrapper around the ListView; the refresh callbacks and setResponse both act
	 * on it.
	 */
	PullToRefreshListView src_data;
	/**
	 * Rows shown by the adapter; its size is the offset used for the next page.
	 */
	List<SchoolInfo> mSchool_list;
	private TagSchoolAdapter mSchoolListAdapter;
	/**
	 * Most recently parsed page, read for its school list and its total.
	 */
	private SchoolRankListResponseModel response;
	/**
	 * Intent extra keys for the tag id and the title text.
	 */
	public static String SCHOOL_TAG_ID = "SCHOOL_TAG_ID", SCHOOL_TAG_NAME = "SCHOOL_TAG_NAME";
	private LinearLayout llEmpty;
	/**
	 * An absent extra makes getStringExtra return null, which overwrites these empty defaults.
	 */
	private String tag_id = "", tag_name = "";
	/**
	 * Set in onStart and cleared in onFinsh; read by the pull listeners, loadData and
	 * onBackPressed.
	 */
	boolean isLoading = false;

	/**
	 * 初始化需要数据
	 */
	private void initData() {
		mSchool_list = new ArrayList<SchoolInfo>();
		mSchoolListAdapter = new TagSchoolAdapter();
		// Rows animate in through two wrappers, a bottom swing inside a scale; the list is handed
		// the outer one.
		ScaleInAnimationAdapter mScaleAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(mSchoolListAdapter));
		// Tells the animation wrapper which inner ListView it animates.
		mScaleAdapter.setAbsListView(src_data.getRefreshableView());
		src_data.setAdapter(mScaleAdapter);
		// Initial page, requested from offset 0 once the adapter is in place.
		loadData(true);
	}

	private void initIntent() {
		tag_id = getIntent().getStringExtra(SCHOOL_TAG_ID);
		tag_name = getIntent().getStringExtra(SCHOOL_TAG_NAME);
	}

	/**
	 * 初始化控件
	 */
	private void initLayout() {
		src_data = (PullToRefreshListView) findViewById(R.id.src_data);
		// BOTH turns on pull-down and pull-up, which drive the two callbacks below.
		src_data.setMode(Mode.BOTH);
		llEmpty = (LinearLayout) findViewById(R.id.empty);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		src_data.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull made during a running request starts nothing; that request's onFinsh ends
				// the widget's refresh state.
				if (!isLoading)
					loadData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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
			// A refresh requests from offset 0, and setResponse clears the list when the reply
			// arrives. A next-page load uses the current size as the offset: with 40 schools
			// held, it asks from 40.
			if (IsHeader) {
				startCount = 0;
			} else {
				startCount = mSchool_list.size();
			}
			// The template receives the tag id, then the start offset.
			NetHelper.get(String.format(ApiUrls.SCHOOL_LIST_BY_TAG, tag_id, startCount), new HttpCallback() {

				@Override
				public void onFinsh() {
					// Ends both loading indicators and drops the isLoading guard so the next pull
					// can fetch.
					src_data.onRefreshComplete();
					getStatusTip().hideLoading();
					isLoading = false;
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils.showToastDuration(getApplicationContext(), R.string.reload, 1000);
				}

				@Override
				public void onStart() {
					// During a pull, the widget already shows its own indicator, so the status
					// overlay appears for other loads, such as the first one.
					if (src_data.getState() != PullToRefreshBase.State.REFRESHING)
						getStatusTip().showLoading();
					isLoading = true;
				}

				@Override
				public void onResponse(String response) {
					// The envelope is parsed first to read errcode and errmsg; setResponse parses
					// the same text again as the full model. A null result, as from an empty body,
					// is thrown as an exception so it shows data_error like any other parse
					// failure.
					InterfaceResponseBase mInterfaceResponseBase = null;
					try {
						mInterfaceResponseBase = gson.fromJson(response, InterfaceResponseBase.class);
						if (mInterfaceResponseBase == null) throw new JsonParseException("empty reply");
					} catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(), R.string.data_error, 1000);
						return;
					}

					// A code other than "0", or no code at all, shows errmsg and leaves the list
					// as it was.
					if (!"0".equals(mInterfaceResponseBase.errcode)) {
						ToastUtils.showToastMessage(getApplicationContext(), mInterfaceResponseBase.errmsg, 1000);
					} else {

						try {
							// An exception from setResponse, for example one from parsing a
							// non-numeric total, shows json_error.
							setResponse(response, IsHeader);
						} catch (Exception e) {
							ToastUtils.showToastDuration(getApplicationContext(), R.string.json_error, 1000);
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
		ma.setAppTitle(tag_name);
		ma.setRightButton(true, ApiUrls.RIGHT_BUTTON_TEXT, 0);
		// The left title button calls onBackPressed, so a running load is cancelled before the
		// screen closes.
		ma.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Parses the page into the list model; if parsing fails, it shows data_error and leaves the
	 * list unchanged.
	 */
	final void setResponse(String response_data, boolean setHeader) {
		try {
			response = gson.fromJson(response_data, SchoolRankListResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.data_error, 1000);
			return;
		}

		if (response != null) {
			// A refresh empties the list so the page replaces it; a next page is added at the end.
			if (setHeader)
				mSchool_list.clear();
			mSchool_list.addAll(response.res.school_list);
			if (mSchool_list.size() > 0) {
				src_data.setVisibility(View.VISIBLE);
				llEmpty.setVisibility(View.GONE);
				mSchoolListAdapter.notifyDataSetChanged();
				if (!setHeader) {
					// Example: with 20 schools held and total "23", a next page of 3 makes 23,
					// which reaches the total and shows the nomore toast.
					if (mSchool_list.size() >= Integer.parseInt(response.res.total))
						ToastUtils.showToastDuration(getApplicationContext(), R.string.nomore, 1000);
				}
			} else {
				// If the list ends up empty, for instance when a refresh returns nothing, the
				// empty view replaces the list.
				src_data.setVisibility(View.GONE);
				llEmpty.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.school_list);
		super.onCreate(savedInstanceState);
		// The extras are read first because loadData needs tag_id and the title needs tag_name;
		// the views are found before the listeners and the adapter use them.
		initIntent();
		initLayout();
		initListener();
		initData();
		setMyAppTitle();
	}

	@Override
	public void onBackPressed() {
		// During a request, back first resets the indicators, clears isLoading and calls
		// NetHelper.resetQueue; only a later press finishes the activity.
		if (isLoading) {
			src_data.onRefreshComplete();
			getStatusTip().hideLoading();
			isLoading = false;
			NetHelper.resetQueue();
		} else
			finish();
	}

	/**
	 * Maps mSchool_list entries to school_list_item rows; each position is used as a direct list
	 * index.
	 */
	class TagSchoolAdapter extends BaseAdapter {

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
			// Inflated rows keep their holder in the tag, so a recycled row skips the findViewById
			// calls.
			viewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.school_list_item, null);
				holder = new viewHolder();
				holder.riSlogo = (RoundedImageView) convertView.findViewById(R.id.riSlogo);
				holder.tvUni_name = (TextView) convertView.findViewById(R.id.tvUni_name);
				holder.tvUni_intro = (TextView) convertView.findViewById(R.id.tvUni_intro);
				convertView.setTag(holder);
			} else {
				holder = (viewHolder) convertView.getTag();
			}
			SchoolInfo mSchoolInfo = mSchool_list.get(position);
			// Made final so the click listener can open this row's school.
			final String uni_id = mSchoolInfo.uni_id;
			// Logo fetched by school id, sized 60dp converted to device pixels.
			AppUtils.loadImageSizedAlt(holder.riSlogo, uni_id, AppUtils.dipToPx(60,
					getApplicationContext()));
			holder.tvUni_name.setText(mSchoolInfo.uni_name);
			holder.tvUni_intro.setText(mSchoolInfo.uni_intro);
			// Rebound on every call since rows are recycled; otherwise a reused row would open its
			// previous school.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(SchoolListBySchoolTagActivity.this, SchoolInfoActivity.class);
					mIntent.putExtra(SchoolInfoActivity.UNI_ID_FLAG, uni_id);
					startActivity(mIntent);
				}
			});
			return convertView;
		}

		/**
		 * Ignores null observers, which the base Observable would reject with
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
