/*
 * Loads a paged list of image entries for one university and one type from the server and shows
 * them in a pull-up grid whose cells are square images half the screen wide. onCreate reads the
 * intent extras, sets up the grid, and requests the first page. Each later pull-up requests the
 * next page, using the count already held as the offset. Each reply is first checked against the
 * base response model for errcode and errmsg, then parsed in full by setResponse, which appends
 * the items and refreshes the adapter. The shared isLoading flag is set in onStart and cleared in
 * onFinsh, so requests do not overlap, and tapping a cell opens SchoolInfoBeautifulInfoActivity
 * with that image's URL.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.EverydayListResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.usuallyModel.EverydayInfo;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolInfoBeautifulListActivity1 extends mBaseActivity {

	public static String UNI_ID_FLAG = "UNI_ID_FLAG";
	public static String UNI_BEAUTIFUL_TYPE_FLAG = "UNI_BEAUTIFUL_TYPE_FLAG";
	/**
	 * Values a caller puts under UNI_BEAUTIFUL_TYPE_FLAG; the string goes unchanged into the list
	 * URL as its second format argument.
	 */
	public static String UNI_BEAUTIFUL_TYPE_XIAOHUA_FLAG = "0";
	public static String UNI_BEAUTIFUL_TYPE_XIAOCAO_FLAG = "1";

	// UI
	PullToRefreshGridView src_data;

	// 参数数据
	private String uni_id = "";
	private String beautifulType = "";

	// list
	private MyAdapter adapter;
	// 保存结果
	EverydayListResponseModel response;
	/**
	 * Holds the items from every page received so far; MyAdapter reads this list directly through
	 * its activity reference.
	 */
	List<EverydayInfo> listInfos;

	// 基础数值
	int listCounts = 0;
	boolean isLoading = false;
	// 图片高度
	int imgSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_schoolinfo_beautifulimagelist);
		super.onCreate(savedInstanceState);

		// Order matters: the URL built in loadData needs uni_id, the listener needs src_data from
		// initLayout, and initData comes last because it starts the first request.
		initIntentData();
		initLayout();
		initListener();
		initData();
	}

	/**
	 * 初始化从上一个页面传入的数据UniId
	 */
	private void initIntentData() {
		uni_id = getIntent().getStringExtra(UNI_ID_FLAG);
		beautifulType = getIntent().getStringExtra(
				UNI_BEAUTIFUL_TYPE_FLAG);
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		src_data = (PullToRefreshGridView) findViewById(R.id.src_data);
		// Only a pull at the end of the grid fires a refresh, which is why the pull-down handler
		// below is empty.
		src_data.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		src_data.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!isLoading) {
					loadData();
				}
			}

		});
	}

	/**
	 * 初始化相关资源（listview，list）
	 */
	private void initData() {
		// Cell edge in pixels, e.g. a 1080 px wide screen gives 540 px square images.
		imgSize = AppUtils.getScreenWidth(this) / 2;
		listInfos = new ArrayList<EverydayInfo>();
		// 生成adapter
		adapter = new MyAdapter(this);
		src_data.setAdapter(adapter);
		// 加载list数据
		loadData();
	}

	/**
	 * 获取更多图集数据
	 */
	final void loadData() {
		if (!isLoading) {
			// Offset example: after a first page of 20 items, listCounts is 20, so the next
			// request asks for items from 20 onward.
			NetHelper.get(String.format(ApiUrls.BEAUTIFUL_LIST_URL, uni_id,
					beautifulType, listCounts), new HttpCallback() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					ToastUtils.showToastDuration(SchoolInfoBeautifulListActivity1.this.getApplicationContext(),
							R.string.warnMessage_response_error_try_again_later, 1000);
				}

				@Override
				public void onResponse(String responseString) {
					// 判断服务器返回数据是否异常
					InterfaceResponseBase responseModel = null;
					try {
						// Parses only the common fields here to read errcode and errmsg; the full
						// model is parsed later in setResponse.
						responseModel = gson.fromJson(responseString,
								InterfaceResponseBase.class);
						// Gson returns null for an empty body, so an empty reply is routed to the
						// same format-error toast as malformed JSON.
						if (responseModel == null) throw new JsonParseException("empty reply");
					} catch (Exception e) {
						ToastUtils
								.showToastDuration(SchoolInfoBeautifulListActivity1.this.getApplicationContext(),
										R.string.warnMessage_response_format_error_try_again_later, 1000);
						return;
					}
					// 判断服务器返回的错误代码是否正常
					if (!"0".equals(responseModel.errcode)) {
						ToastUtils.showToastMessage(
								SchoolInfoBeautifulListActivity1.this.getApplicationContext(),
								responseModel.errmsg, 1000);
					} else {
						try {
							String nodata = getResources().getString(R.string.warnMessage_response_nodata);
							// The server can report an empty page through errmsg even with errcode
							// "0"; it is matched against the app's own no-data string.
							if (nodata.equals(responseModel.errmsg)) {
								ToastUtils.showToastMessage(
										SchoolInfoBeautifulListActivity1.this.getApplicationContext(), "没有更多数据！", 1000);
							} else {
								setResponse(responseString);
							}
						} catch (Exception e) {
							// Catches failures inside setResponse, such as a non-numeric total or
							// a missing res or list.
							ToastUtils
									.showToastDuration(SchoolInfoBeautifulListActivity1.this.getApplicationContext(),
											R.string.warnMessage_response_server_data_error_try_again_later, 1000);
						}
					}
				}

				@Override
				public void onFinsh() {
					// Stops the pull indicator and clears the busy flag, so the next pull-up can
					// start a request.
					src_data.onRefreshComplete();
					isLoading = false;
				}

				@Override
				public void onStart() {
					isLoading = true;
				}
			});
		}
	}

	final void setResponse(String responseString) {
		try {
			response = gson.fromJson(responseString,
					EverydayListResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(),
					R.string.warnMessage_response_format_error_try_again_later, 1000);
			return;
		}
		if (response != null) {

			// When the held count already equals the server total, e.g. 45 of "45", nothing is
			// appended and a no-more-data toast is shown.
			if (listCounts == Integer.parseInt(response.res.total)) {
				ToastUtils.showToastDuration(getApplicationContext(),
						R.string.warnMessage_response_no_more_data_try_again_later, 1000);
			} else {
				if (response.res.list.size() > 0) {
					listInfos.addAll(response.res.list);
				}
				// The offset follows the items actually received, e.g. 20 plus a page of 20 gives
				// 40.
				listCounts = listInfos.size();
				adapter.notifyDataSetChanged();
			}
		}
	}

	class MyAdapter extends BaseAdapter {

		final SchoolInfoBeautifulListActivity1 activity;

		MyAdapter(SchoolInfoBeautifulListActivity1 activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.listInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 获取item对应的数据
			final EverydayInfo info = activity.listInfos.get(position);
			if (info == null) {
				return null;
			}

			ViewHolder holder = null;
			// Inflates a new cell only when there is no recycled view; otherwise it reuses the
			// holder stored in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_build_schoolinfo_builduilist1, null);
				holder.ivButifulImage = (ImageView) convertView.findViewById(R.id.iv_build_image);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_build_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Forces every image to the same square size, so grid rows line up.
			ViewGroup.LayoutParams param = holder.ivButifulImage.getLayoutParams();
			param.width = activity.imgSize;
			param.height = activity.imgSize;
			holder.ivButifulImage.setLayoutParams(param);

			holder.ivButifulImage
					.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Resets a recycled cell to the placeholder before the asynchronous load, so it does
			// not briefly show the previous item's image.
			holder.ivButifulImage
					.setImageResource(R.drawable.error_unicustomimage);
			AppUtils.loadAvatarImage(
					holder.ivButifulImage, info.img_url);
			holder.tvName.setText(info.img_title);

			// A new listener is attached on each bind, so a recycled cell opens the item it
			// currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							SchoolInfoBeautifulInfoActivity.class);
					intent.putExtra(
							SchoolInfoBeautifulInfoActivity.STUDENT_IMAGE_URL_FLAG,
							info.img_url);
					activity.startActivity(intent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView ivButifulImage;
			TextView tvName;
		}

	}

	@Override
	public void onBackPressed() {
		// A back press during a request stops the indicator and resets the network queue instead
		// of leaving; only a back press while idle finishes.
		if (isLoading) {
			src_data.onRefreshComplete();
			isLoading = false;
			// 取消网络
			NetHelper.resetQueue();
		} else {
			finish();
		}
	}
}
