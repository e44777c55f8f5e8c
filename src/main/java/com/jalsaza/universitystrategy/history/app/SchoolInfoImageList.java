/*
 * Shows every image of one university in a swipeable pager with a "current / total" page counter
 * and the university name. onCreate binds the views, reads the id and name from the intent,
 * registers the back button and page listener, and fetches the image list once. The reply is
 * checked through the base response model, then parsed in setResponse, which installs MainAdapter
 * only when the list has items. MainAdapter and onPageSelected both read the shared response
 * field. Pages are built on demand with the universal image loader, which caches to disk but not
 * in memory, and its memory cache is cleared when the activity is destroyed.
 */
package com.jalsaza.universitystrategy.history.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.SchoolInfoImageResponseModel;
import com.jalsaza.universitystrategy.history.widget.OutlineContainer;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;
import com.jalsaza.universitystrategy.history.widget.TransitionEffect;
import com.jalsaza.universitystrategy.history.widget.TransitionViewPager;

public class SchoolInfoImageList extends mBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	public static String UNI_ID_FLAG = "UNI_ID_FLAG";
	public static String UNI_NAME_FLAG = "UNI_NAME_FLAG";
	// 显示页码
	private TextView tvPages;
	// 显示学校名称
	private TextView tvUniName;
	// 显示内容
	TransitionViewPager jazzy_pager;

	// 返回数据
	SchoolInfoImageResponseModel response;

	// 参数数据
	private String uni_id = "0";
	private String uni_name = "";

	// 判断是否正在加载数据
	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_schoolinfo_imagelist);
		super.onCreate(savedInstanceState);
		// initLayout must run before initIntentData, because initIntentData writes the name into
		// tvUniName.
		initLayout();
		initIntentData();
		initListener();
		initData();
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		tvUniName = (TextView) findViewById(R.id.tvUniName);
		tvPages = (TextView) findViewById(R.id.tvPage);
		jazzy_pager = (TransitionViewPager) findViewById(R.id.jazzy_pager);
		jazzy_pager.setTransitionEffect(TransitionEffect.Tablet);
	}

	/**
	 * 初始化从上一个页面传入的数据UniId
	 */
	private void initIntentData() {
		// The default "0" is replaced by whatever the intent holds, including null when the extra
		// is absent.
		uni_id = getIntent().getStringExtra(UNI_ID_FLAG);
		uni_name = getIntent().getStringExtra(UNI_NAME_FLAG);
		tvUniName.setText(uni_name);
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		jazzy_pager.setOnPageChangeListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (!isLoading) {
			NetHelper.get(String.format(ApiUrls.SCHOOL_IMAGE_LIST_URL, uni_id),
					new HttpCallback() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							ToastUtils.showToastDuration(SchoolInfoImageList.this.getApplicationContext(),
									R.string.warnMessage_response_error_try_again_later, 1000);
						}

						@Override
						public void onResponse(String responseString) {
							// 判断服务器返回数据是否异常
							InterfaceResponseBase responseModel = null;
							try {
								responseModel = gson.fromJson(responseString,
										InterfaceResponseBase.class);
								// Gson yields null for an empty body; treating that as a parse
								// error shows the format-error toast.
								if (responseModel == null) throw new JsonParseException("empty reply");
							} catch (Exception e) {
								ToastUtils
										.showToastDuration(
												SchoolInfoImageList.this.getApplicationContext(),
												R.string.warnMessage_response_format_error_try_again_later, 1000);
								return;
							}
							// 判断服务器返回的错误代码是否正常
							if (!"0".equals(responseModel.errcode)) {
								ToastUtils.showToastMessage(
										SchoolInfoImageList.this.getApplicationContext(),
										responseModel.errmsg, 1000);
							} else {
								try {
									// Exceptions from setResponse, such as a missing res or list,
									// become the server-data-error toast.
									setResponse(responseString);
								} catch (Exception e) {
									ToastUtils
											.showToastDuration(
													SchoolInfoImageList.this.getApplicationContext(),
													R.string.warnMessage_response_server_data_error_try_again_later, 1000);
								}
							}
						}

						@Override
						public void onFinsh() {
							// Hides the loading indicator that onStart showed and clears the busy
							// flag.
							getStatusTip().hideLoading();
							isLoading = false;
						}

						@Override
						public void onStart() {
							getStatusTip().showLoading();
							isLoading = true;
						}
					});
		}
	}

	final void setResponse(String responseString) {
		try {
			response = gson.fromJson(responseString,
					SchoolInfoImageResponseModel.class);
		} catch (Exception e) {
			ToastUtils.showToastDuration(getApplicationContext(),
					R.string.warnMessage_response_format_error_try_again_later, 1000);
			return;
		}
		if (response != null) {
			// With an empty list, no adapter is set, so the pager stays blank and the counter
			// keeps its layout text.
			if (response.res.list.size() != 0) {
				tvPages.setText("1 / " + response.res.list.size());
				jazzy_pager.setAdapter(new MainAdapter(this));
				// ViewPager page margins are in pixels, so this adds a 30 px gap between pages.
				jazzy_pager.setPageMargin(30);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The pager's index is zero-based, e.g. selecting index 2 of 5 images shows "3 / 5"; pages
		// are selected only after an adapter exists, which requires a parsed response.
		tvPages.setText((arg0 + 1) + " / " + response.res.list.size());
	}

	class MainAdapter extends PagerAdapter {
		final SchoolInfoImageList activity;

		MainAdapter(SchoolInfoImageList activity) {
			this.activity = activity;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that jazzy_pager returns for this position rather than the passed
			// object.
			container.removeView(activity.jazzy_pager.getPageView(position));
		}

		@Override
		public int getCount() {
			return activity.response.res.list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView is created for each page; views are not reused between positions.
			ImageView image = new ImageView(activity);
			image.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Stored image URLs are joined to the shared image prefix to form the full address.
			String imageUrl = ApiUrls.IMAGE_URL_PREFIX + activity.response.res.list.get(position).img_url;
			ImageLoader.getInstance().cancelDisplayTask(image);
			// Disk caching without memory caching and RGB_565 (2 bytes per pixel instead of 4)
			// keep full-screen images from holding much heap; a resource id of 0 means no
			// placeholder is shown.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true).showImageOnLoading(0).showImageForEmptyUri(0).showImageOnFail(0)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(imageUrl, image, options);
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The returned image is the key that isViewFromObject later matches against page
			// views.
			return image;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// When a page view is an OutlineContainer, its first child is compared with the key
			// returned by instantiateItem; otherwise the view itself is compared.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == object;
			} else {
				return view == object;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves at once, even while the list request is still running.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Exceptions here are only logged, so super.onDestroy still runs.
			ImageLoader.getInstance().clearMemoryCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
