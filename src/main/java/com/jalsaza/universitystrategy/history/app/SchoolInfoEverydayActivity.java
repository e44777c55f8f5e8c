/*
 * Shows a paged list of school images with titles. Pulling down reloads from offset 0 and replaces
 * the list, while pulling up requests from offset mList.size() and appends. isLoading ignores any
 * pull while a request is in flight and is cleared in onFinsh, where the pull indicator also
 * stops. Tapping an item opens CommunityPreviewPicActivity with every loaded image URL and the
 * tapped index.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.EverydayListResponseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.EverydayInfo;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日一校：分页的大学图片列表，点开看大图
 */
public class SchoolInfoEverydayActivity extends mBaseActivity {
	PullToRefreshListView src_data;
	List<EverydayInfo> mList = new ArrayList<EverydayInfo>();
	private BaseAdapter mAdapter;
	/**
	 * Set in loadData and cleared only in onFinsh, so a pull made while loading is ignored.
	 */
	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_school_everyday);
		super.onCreate(savedInstanceState);
		findViewById(R.id.everyday_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		src_data = (PullToRefreshListView) findViewById(R.id.everyday_list);
		// Both directions are enabled: pull-down refreshes and pull-up loads more.
		src_data.setMode(Mode.BOTH);
		src_data.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}
		});
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = View.inflate(getApplicationContext(), R.layout.item_school_everyday, null);
				AppUtils.loadImage((ImageView) convertView.findViewById(R.id.everyday_item_img), mList.get(position).img_url);
				((TextView) convertView.findViewById(R.id.everyday_item_title)).setText(mList.get(position).img_title);
				return convertView;
			}
		};
		src_data.setAdapter(mAdapter);
		src_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有下拉头，position从1开始
				ArrayList<String> imgs = new ArrayList<String>();
				for (EverydayInfo info : mList)
					imgs.add(info.img_url);
				Intent intent = new Intent(SchoolInfoEverydayActivity.this, CommunityPreviewPicActivity.class);
				intent.putStringArrayListExtra("imgs", imgs);
				// Subtracting 1 turns the list position into an mList index: the first image row
				// arrives as 1 and opens index 0.
				intent.putExtra("index", position - 1);
				startActivity(intent);
			}
		});
		loadData(true);
	}

	final void loadData(final boolean isRefresh) {
		if (isLoading)
			return;
		isLoading = true;
		// The offset is 0 for a refresh and the number already held for load-more, so 20 loaded
		// items ask from 20.
		NetHelper.get(String.format(ApiUrls.EVERYDAY_LIST_URL, isRefresh ? 0 : mList.size()), new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				EverydayListResponseModel model = gson.fromJson(json, EverydayListResponseModel.class);
				// Cleared only once the response arrives, so the old items stay visible during a
				// refresh.
				if (isRefresh)
					mList.clear();
				mList.addAll(model.res.list);
				mAdapter.notifyDataSetChanged();
				// total is parsed as an int, and the message appears only after a load-more whose
				// result reaches it.
				if (!isRefresh && mList.size() >= Integer.parseInt(model.res.total))
					ToastUtils.showToastMessage(getApplicationContext(), "没有更多了", 1000);
			}

			@Override
			public void onFinsh() {
				// The pull indicator is stopped and isLoading released here, separately from
				// onSuccess.
				super.onFinsh();
				src_data.onRefreshComplete();
				isLoading = false;
			}
		});
	}
}
