/*
 * Lists the schools of one ranking tab in a pull-to-refresh list. IndexSchoolRankActivity starts
 * it embedded, passing the tab item and its rank id. The first schools come from the intent.
 * Pulling down or tapping any rank icon reloads from offset 0, while pulling up appends the next
 * batch. Every reply passes through setResponse, which updates the shared mSchool_list, notifies
 * SchoolListAdapter and switches between the list and the error view.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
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
import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolRankItem;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexSchoolRankListActivity extends mBaseActivity implements OnClickListener {

	/**
	 * Intent extra key for the serialized SchoolRankItem of the tab.
	 */
	public static String RANK_SCHOOLLIST_FLAG = "RANK_SCHOOLLIST_FLAG";

	public static String RANK_ID_FLAG = "RANK_ID_FLAG";

	PullToRefreshListView src_list;
	private SchoolRankItem schoolTab;

	/**
	 * Sent as the first argument of the list URL. It is null when the extra is absent.
	 */
	private String rank_id = "";
	private SchoolListAdapter schoolListAdapter = null;
	/**
	 * Shared with SchoolListAdapter, which reads its size and items directly. It must therefore
	 * exist before the list first draws.
	 */
	List<SchoolInfo> mSchool_list = null;
	/**
	 * Set in onStart and cleared in onFinsh. Every load trigger checks it, so only one request
	 * runs at a time.
	 */
	boolean isLoading = false;

	private void initData() {
		// The list and the adapter are created even when the intent brings no schools, so a later
		// load can fill them.
		if (null == mSchool_list) {
			mSchool_list = new ArrayList<SchoolInfo>();
		}
		if (null != schoolTab && null !=schoolTab.school_list && schoolTab.school_list.size() > 0) {
			mSchool_list.addAll(schoolTab.school_list);
		}

		schoolListAdapter = new SchoolListAdapter(this);

		// The schools adapter is wrapped twice for entry animations, and the outer wrapper is
		// bound to the inner ListView of the pull-to-refresh widget.
		ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(
				schoolListAdapter));
		scaleAdapter.setAbsListView(src_list.getRefreshableView());
		src_list.setAdapter(scaleAdapter);
	}

	private void initIntentData() {
		schoolTab = (SchoolRankItem) getIntent().getSerializableExtra(RANK_SCHOOLLIST_FLAG);
		rank_id = getIntent().getStringExtra(RANK_ID_FLAG);
	}

	private void initLayout() {
		src_list = (PullToRefreshListView) findViewById(R.id.src_list);
		// Mode.BOTH enables both pull-down, which refreshes, and pull-up, which loads more.
		src_list.setMode(Mode.BOTH);

	}

	private void initLitener() {
		findViewById(R.id.ivRank_IconOne).setOnClickListener(this);
		findViewById(R.id.ivRank_IconTwo).setOnClickListener(this);
		findViewById(R.id.ivRank_IconThree).setOnClickListener(this);
		findViewById(R.id.iv_rank_others).setOnClickListener(this);
		src_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isLoading)
					loadData(true);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isLoading)
					loadData(false);
			}
		});
		src_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(IndexSchoolRankListActivity.this, SchoolInfoActivity.class);
				// The click position counts the header row that the pull-to-refresh list adds, so
				// position 1 is the first school.
				intent.putExtra(SchoolInfoActivity.UNI_ID_FLAG, mSchool_list.get(position - 1).uni_id);
				startActivity(intent);
			}
		});
	}

	final void loadData(final boolean isRefresh) {
		// A refresh requests from offset 0; setResponse clears the list when the reply arrives.
		// Loading more uses the current count, e.g. 20 shown schools request from offset 20.
		int offset = 0;
		if (!isRefresh) {
			offset = mSchool_list.size();
		}

		NetHelper.get(String.format(ApiUrls.SCHOOL_RANK_LIST_URL, rank_id, offset), new HttpCallback() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToastDuration(getApplicationContext(), R.string.request_fail, 1000);
			}

			@Override
			public void onFinsh() {
				// Resets the pull indicator whether the request succeeded or failed.
				src_list.onRefreshComplete();
				getStatusTip().hideLoading();
				isLoading = false;
			}

			@Override
			public void onResponse(String response) {
				InterfaceResponseBase interfaceResponseBase;
				try {
					interfaceResponseBase = gson.fromJson(response, InterfaceResponseBase.class);
					if (interfaceResponseBase == null) throw new JsonParseException("empty reply");
				} catch (Exception e) {
					ToastUtils.showToastDuration(getApplicationContext(), R.string.resolve_fail, 1000);
					return;
				}
				if ("0".equals(interfaceResponseBase.errcode)) {
					try {
						setResponse(response, isRefresh);
					} catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(), R.string.no_result, 1000);
						onError();
					}
				} else
					ToastUtils.showToastMessage(getApplicationContext(), interfaceResponseBase.errmsg, 1000);

			}

			@Override
			public void onStart() {
				// During a pull the widget shows its own indicator, so the status tip appears only
				// for other triggers, such as icon taps.
				if (src_list.getState() != PullToRefreshBase.State.REFRESHING)
					getStatusTip().showLoading();
				isLoading = true;
			}
		});

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Swaps the list for the error view. Any exception from the lookup is swallowed.
	 */
	final void onError() {
		try {
			src_list.setVisibility(View.GONE);
			findViewById(R.id.llErrorViewStub).setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// All four icons trigger the same reload from offset 0.
		case R.id.ivRank_IconOne:
		case R.id.ivRank_IconTwo:
		case R.id.ivRank_IconThree:
		case R.id.iv_rank_others:
			if (!isLoading)
				loadData(true);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_index_school_rank_list);
		// initLayout runs before initLitener and initData, because both use src_list.
		super.onCreate(savedInstanceState);
		initIntentData();
		initLayout();
		initLitener();
		initData();
	}

	final void setResponse(String object, boolean refresh) {
		SchoolRankListResponseModel response;
		try {
			response = gson.fromJson(object, SchoolRankListResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.resolve_fail, 1000);
			return;
		}
		// A refresh clears the list only once a reply has parsed, so a failed request leaves the
		// old schools shown.
		if (refresh)
			mSchool_list.clear();
		mSchool_list.addAll(response.res.school_list);
		schoolListAdapter.notifyDataSetChanged();
		// For example, 40 shown plus 5 new against a total of "45" gives the no-more-data toast. A
		// non-numeric total throws, and the caller turns that into the no-result toast and
		// onError.
		if (mSchool_list.size() >= Integer.parseInt(response.res.total)) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.nomore_data, 1000);
		}
		// An empty list shows the error view, and a non-empty one restores the list.
		if (schoolListAdapter.getCount() == 0) {
			src_list.setVisibility(View.GONE);
			findViewById(R.id.llErrorViewStub).setVisibility(View.VISIBLE);
		} else {
			src_list.setVisibility(View.VISIBLE);
			findViewById(R.id.llErrorViewStub).setVisibility(View.GONE);
		}

	}
}
