package com.jalsaza.universitystrategy.history.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.IShareListener;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.ClickThrottle;
import com.jalsaza.universitystrategy.history.widget.MyAppTitle;
import com.jalsaza.universitystrategy.history.widget.OnLeftButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.OnRightButtonClickListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

public class BrowserActivity extends mBaseActivity implements
		View.OnClickListener, IShareListener {
	/**
	 * Intent extra key whose value "isPush" makes back open MainActivity.
	 */
	public static String BROWSER_ISPUSH = "BROWSER_ISPUSH_FLAG";
	public static final String BROWSER_SHAREIMAGPATH = "SHAREIMAGPATH";

	private WebView mWebView;
	MyAppTitle mNewAppTitle;
	private PopupWindow shareLoginPop;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_browser);
		super.onCreate(savedInstanceState);
		// pushFlag becomes null when the extra is absent; onBackPressed handles null like a normal
		// launch.
		pushFlag = getIntent().getStringExtra(BROWSER_ISPUSH);
		shareImagePath = getIntent().getStringExtra(BROWSER_SHAREIMAGPATH);

		mWebUrl = getIntent().getStringExtra(BROWSER_URL_INFO);
		// 地址为空时提示并关闭
		if (TextUtils.isEmpty(mWebUrl)) {
			ToastUtils.showToastMessage(this, "数据错误",
					1000);
			this.finish();
		} else {
			initLayout();
			initListener();
			setMyAppTitle();
			loadUrl();
		}
	}

	private void initLayout() {
		mWebView = (WebView) findViewById(R.id.wvBrowserView);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}

	private void initListener() {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 处理 gaokao:// 协议
				if (url.indexOf("gaokao://") != -1
						&& url.indexOf("type=") != -1) {
					String mtContent = url.replace("gaokao://", "")
							.replace(" ", "").replace("type=", "");
					// A link with no parameter after type= names its method up to the end.
					int methodEnd = mtContent.indexOf("&") == -1 ? mtContent.length() : mtContent.indexOf("&");
					String methodCall = mtContent.substring(0,
							methodEnd).toLowerCase();
					if ("schoolinfo".equals(methodCall)) {
						String id = mtContent.substring(
								mtContent.indexOf("id=") + 3, mtContent.length());
						Intent schoolInfoIntent = new Intent(
								BrowserActivity.this, SchoolInfoActivity.class);
						schoolInfoIntent.putExtra(
								SchoolInfoActivity.UNI_ID_FLAG, id);
						startActivity(schoolInfoIntent);
					}
					return true;
				} else if (url.contains("shualian_share")
						&& !TextUtils.isEmpty(url.substring(url
								.lastIndexOf("/") + 1))) {

					String shareTitle = mTitle;
					String contentStr = "";
					shareFace(shareTitle, contentStr, url);
					return true;
				} else {
					// 返回的按钮
					mNewAppTitle = (MyAppTitle) findViewById(R.id.myAppTitle);
					mNewAppTitle.setRightButton(true, "返回", 0);
					mNewAppTitle
							.setOnRightButtonClickListener(new OnRightButtonClickListener() {

								@Override
								public void OnRightButtonClick(View v) {
									loadUrl();
									mNewAppTitle
											.setRightButton(true, ApiUrls.TITLE_RIGHT_TEXT,
													0);
									mNewAppTitle
											.setOnRightButtonClickListener(null);
								}
							});
					mNewAppTitle
							.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {

								@Override
								public void onLeftButtonClick(View v) {
									onBackPressed();
								}
							});

					// The default result lets the WebView load the link itself.
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
	}

	String mTitle = "";
	private String shareImagePath = "";

	/**
	 * Attached in loadUrl; setMyAppTitle runs before loadUrl, so mNewAppTitle is set when titles
	 * arrive.
	 */
	WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			mNewAppTitle.setAppTitle(title);
			mTitle = title;
		}

	};

	// 加载地址
	final void loadUrl() {
		mWebView.setWebChromeClient(chromeClient);
		mWebView.loadUrl(mWebUrl);
	}

	@Override
	public void onClick(View v) {
		if (ClickThrottle.isRapidClick()) {

		}

	}

	@Override
	public void onResume() {
		mWebView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mWebView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// The view is hidden before destroy is called on it.
			mWebView.setVisibility(View.GONE);
			mWebView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * 使用新的标题栏
	 * */
	private void setMyAppTitle() {
		mNewAppTitle = (MyAppTitle) findViewById(R.id.myAppTitle);
		mNewAppTitle.setButtonsVisible(true, false, true, false, true);
		mNewAppTitle.setRightButton(true, ApiUrls.TITLE_RIGHT_TEXT, 0);

		mNewAppTitle
				.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {

					@Override
					public void onLeftButtonClick(View v) {
						onBackPressed();
					}
				});

	}

	public static final String BROWSER_URL_INFO = "BROWSER_URL_INFO";

	// 从外面点进来执行的
	private String mWebUrl = "";

	final void shareFace(String shareTitle, String mContentStr,
			String shareNotDownADRESS) {
		// 网络未连接时提示
		if (!AppUtils.isNetworkConnected(this.getApplicationContext())) {
			ToastUtils.showToastDuration(this.getApplicationContext(),
					2131361913, 1000);
		} else {
			// These values are assigned before getShareLogin creates the popup that is shown next.
			this.shareTitle = shareTitle;
			this.shareNotDownADRESS = shareNotDownADRESS;

			shareImage = shareImagePath;
			shareNewAppTitle = ApiUrls.SHARE_APP_TITLE;
			opreateType = 1;
			shareLoginPop = getShareLogin(this);
			// The popup is centred over the rlMain view.
			shareLoginPop.showAtLocation((View) findViewById(R.id.rlMain),
					Gravity.CENTER, 0, 0);
			shareLoginPop.update();
		}
	}

	// /////////////////////////////////////////////////////////////////分享相关////////////////////////////////////////////////////////////

	/**
	 * 分享后接口的回调接口必须重写的三个方法
	 */
	@Override
	public void OnShareCancel(Platform platform) {
		// Cancel also hides the loading-failure view; complete and error only close the popup and
		// toast.
		OnPopClose();
		ToastUtils.showToastMessage(getApplicationContext(), "取消分享！",
				1000);
		getLoadingFailreView().hide();
	}

	@Override
	public void OnShareComplete(Platform platform) {
		OnPopClose();
		ToastUtils.showToastMessage(getApplicationContext(), "分享成功！",
				1000);
	}

	@Override
	public void OnShareError(Platform platform, String msgStr) {
		OnPopClose();
		ToastUtils.showToastMessage(getApplicationContext(), msgStr,
				1000);
	}

	@Override
	public void OnPopClose() {
		if (shareLoginPop != null) {
			shareLoginPop.dismiss();
		}
	}

	// 推送相关
	private String pushFlag = "notPush";

	// 回退事件
	@Override
	public void onBackPressed() {
		// Only "isPush" opens MainActivity first; null and any other value just finish.
		if (pushFlag != null) {
			if (pushFlag.equals("isPush")) {
				// 回退到首页，然后结束自己
				startActivity(new Intent(BrowserActivity.this,
						MainActivity.class));
				this.finish();
			} else {
				this.finish();
			}
		} else {
			this.finish();
		}
	}

}
