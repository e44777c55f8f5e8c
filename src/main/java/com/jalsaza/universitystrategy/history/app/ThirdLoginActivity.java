/*
 * Runs the login screen, with account and password login and with third-party login through
 * ShareSDK for QQ, WeChat and Sina Weibo. A platform button records loginType and pfLogin, then
 * calls showUser, and ShareSDK answers through onComplete, onError or onCancel. onComplete hands
 * the platform's PlatformDb to mThirdLoginHandler, which calls login(PlatformDb) to post the token
 * and profile to the server. On success both login paths store the user with initUserInfo, post
 * onUserLoginEvent and onTopicChangedEvent on the event bus, then close or open the profile
 * completion screen depending on is_complete. The request reads loginType and unionid, which the
 * click and the SDK callback set beforehand.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onFinishPageEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onTopicChangedEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.Count;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.LoginResponseModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.UserRegisterResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.UserInfoStore;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.HashMap;

/**
 * 第三方登陆Activity
 */
public class ThirdLoginActivity extends mBaseActivity implements View.OnClickListener, PlatformActionListener {
	/**
	 * Intent extra key whose int value names the screen that opened the login page; the constants
	 * below are its values, and the value read is forwarded as onUserLoginEvent.loginSource.
	 */
	public static String	ThiredLoginSource_Flag			= "ThiredLoginSource_Flag";
	public static int		ThiredLoginSource_First			= 0;
	public static int		ThiredLoginSource_MyIndexLogin	= 1;
	public static int		ThiredLoginSource_MyIndexDown	= 2;
	public static int		ThiredLoginSource_SearchVolunteer	= 3;
	public static int		ThiredLoginSource_SchoolInfo	= 4;
	public static int		ThiredLoginSource_Release		= 5;
	public static int		ThiredLoginSource_ReplyQuestion	= 6;
	public static int		ThiredLoginSource_youhuijuan	= 7;
	public static int		ThiredLoginSource_ReleaseMyQuestion	= 8;
	/**
	 * Overwritten in initIntentData, becoming -1 when the intent has no ThiredLoginSource_Flag
	 * extra.
	 */
	int						ThiredLoginSource				= 0;
	EditText				etAccount;
	EditText				etPsw;
	/**
	 * Set true in onStart of the third-party request, and back to false in its onFinsh and in the
	 * WeChat error branch of the handler.
	 */
	boolean					isLoading						= false;
	/**
	 * Platform of the last pressed third-party button; onCancel and onError call removeAccount on
	 * it, and the null check there covers callbacks before any button press.
	 */
	private Platform		pfLogin							= null;
	/** 用于第三方登录，1为QQ登录，2为微信登录，3为微博登录 */
	private int				loginType						= 0;
	/**
	 * Codes sent as opentype; loginType holds one of them, or 0 before any platform button is
	 * pressed.
	 */
	private int				weCharLogin						= 2;
	private int				weiboLogin						= 3;
	private int				qqLogin							= 1;
	/**
	 * Message.what codes understood by mThirdLoginHandler.
	 */
	int						LoginOK							= 0;
	int						LoginError_1					= 1;
	/**
	 * WeChat unionid taken from onComplete's result map; when non-empty it is sent as openid in
	 * place of the platform user id.
	 */
	private String			unionid							= "";

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * onComplete can hand its result over from whatever thread the SDK uses. LoginOK with a
	 * PlatformDb starts the server login; LoginOK without one hides the tip and shows the error
	 * toast.
	 */
	private Handler			mThirdLoginHandler				= new Handler() {
																@Override
																public void handleMessage(android.os.Message msg) {
																	if (msg.what == LoginOK) {
																		try {
																			if (msg.obj != null) {
																				login((PlatformDb) msg.obj);
																			} else {
																				getStatusTip().dismiss();
																				ToastUtils.showToastDuration(getApplicationContext(),
																						R.string.third_login_error, 1000);
																			}
																		} catch (Exception e) {
																			// Any exception thrown while building or sending the
																			// third-party request ends here with the same error
																			// toast.
																			ToastUtils.showToastDuration(getApplicationContext(),
																					R.string.third_login_error, 1000);
																		}
																	} else if (msg.what == LoginError_1) {
																		// 微信登录失败处理
																		getStatusTip().dismiss();
																		isLoading = false;
																		ToastUtils.showToastDuration(getApplicationContext(),
																				R.string.wechat_login_tip, 1000);
																	}
																	super.handleMessage(msg);
																}
															};
	/** 登录的返回结果 */
	LoginResponseModel		response;

	/** 关闭页面 */
	final void close() {
		finish();
	}

	/**
	 * 忘记密码
	 */
	private void forget() {
		startActivity(new Intent(this, UserForgetPswActivity.class));

	}

	private void initData() {
		// A null Count leaves both fields as the layout defines them.
		Count c = AppUtils.loadCount(getApplicationContext());
		if (c != null) {
			etAccount.setText(c.account);
			etPsw.setText(c.psw);
		}

	}

	private void initEventBus() {
		try {
			// Registers the method named onFinishPageEvent; a failure to register is swallowed,
			// and the page then just won't react to finish events.
			com.event.EventBus.getDefault().register(this, "onFinishPageEvent");
		} catch (Exception e) {
		}
	}

	/** 执行意图传递过来的数据 */
	private void initIntentData() {
		ThiredLoginSource = getIntent().getIntExtra(ThiredLoginSource_Flag, -1);
	}

	/**
	 * 初始化组件
	 */
	private void initLayout() {
		etAccount = (EditText) findViewById(R.id.user_login_account);
		etPsw = (EditText) findViewById(R.id.user_login_psw);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		findViewById(R.id.user_login_head_back).setOnClickListener(this);
		findViewById(R.id.user_login_head_cancel).setOnClickListener(this);

		findViewById(R.id.user_login_qq).setOnClickListener(this);
		findViewById(R.id.user_login_wechar).setOnClickListener(this);
		findViewById(R.id.user_login_weibo).setOnClickListener(this);
		findViewById(R.id.user_login_clean_1).setOnClickListener(this);
		findViewById(R.id.user_login_clean_2).setOnClickListener(this);
		findViewById(R.id.user_login_bt).setOnClickListener(this);
		findViewById(R.id.user_login_bt_forget).setOnClickListener(this);
		findViewById(R.id.user_login_bt_register).setOnClickListener(this);

	}

	/**
	 * 初始化推送
	 */
	final void initPush() {
	}

	/** 登录 */
	private void login() {

		// Nothing is sent unless both trimmed values pass validation; note the untrimmed text is
		// what gets posted below.
		if (AppUtils.validatePhone(getApplicationContext(), etAccount.getText().toString().trim())
				&& AppUtils.validatePassword(getApplicationContext(), etPsw.getText().toString().trim())) {
			// With no arguments String.format returns the URL unchanged, as long as it holds no
			// format specifiers.
			String url = String.format(ApiUrls.URL_USER_LOGIN);
			HashMap<String, String> par = new HashMap<String, String>();
			par.put("username", etAccount.getText().toString());
			par.put("password", etPsw.getText().toString());
			NetHelper.post(url, par, new HttpCallback() {

				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtils.showToastDuration(getApplicationContext(), R.string.network_errormsg, 1000);
				}

				@Override
				public void onFinsh() {
					getStatusTip().dismiss();
				}

				@Override
				public void onResponse(String response) {
					// The body is parsed twice: first as InterfaceResponseBase to check errcode
					// and state, then as UserRegisterResponseModel to reach res.
					InterfaceResponseBase base = null;
					try {
						base = new GsonBuilder().create().fromJson(response, InterfaceResponseBase.class);
					} catch (Exception e) {
						ToastUtils.showToastDuration(getApplicationContext(), R.string.network_json_error, 1000);
						return;
					}
					// Success needs errcode "0" and a state other than "0": errcode "0" with state
					// "1" logs in, errcode "0" with state "0" shows errmsg, and any other errcode
					// shows errmsg.
					if (!"0".equals(base.errcode)) {
						// 错误处理
						ToastUtils.showToastMessage(getApplicationContext(), base.errmsg, 1000);
					} else if ("0".equals(base.state)) {
						ToastUtils.showToastMessage(getApplicationContext(), base.errmsg, 1000);
					}else {
						UserRegisterResponseModel model = null;
						try {
							model = new GsonBuilder().create().fromJson(response, UserRegisterResponseModel.class);
							if(model==null)
								return;
						} catch (Exception e) {
							ToastUtils.showToastDuration(getApplicationContext(), R.string.network_json_error, 1000);
							return;
						}
						// The user is stored before the events go out and before mUserInfo's
						// user_id and type are put into the intent.
						initUserInfo(model.res);
						onUserLoginEvent t = new onUserLoginEvent();
						t.isLogin = true;
						t.loginSource = ThiredLoginSource;
						com.event.EventBus.getDefault().post(t);
						//通知消息更新回复和消息数量
						onTopicChangedEvent m = new onTopicChangedEvent();
						m.IsReleaseReply_sum = false;
						com.event.EventBus.getDefault().post(m);
						ToastUtils.showToastMessage(getApplicationContext(), "登录成功", 1000);
						// is_complete "0" just closes; any other value, null included, opens the
						// completion screen with flag "create" and then closes.
						if ("0".equals(model.res.is_complete)) {
							close();
						} else {
							Intent intent = new Intent(ThirdLoginActivity.this, UserCompletePersonalInfoActivity.class);
							intent.putExtra("flag", "create");
							intent.putExtra("user_id", mUserInfo.user_id);
							intent.putExtra("type", mUserInfo.type);
							startActivity(intent);
							close();
						}
						// finish() does not stop this callback, so the credentials are still saved
						// after close() above.
						AppUtils.submitLogin(getApplicationContext(), etAccount.getText().toString(), etPsw.getText().toString());
						initPush();
					}
				}

				@Override
				public void onStart() {

					getStatusTip().show();
				}
			});

		}
	}

	/**
	 * 第三方登录提交登录
	 * @param db
	 */
	final void login(PlatformDb db) {
		// Form for the third-party login: token and expiry time from the PlatformDb, opentype from
		// loginType, user name, avatar and id.
		final HashMap<String, String> par = new HashMap<String, String>();
		par.put("opentoken", String.valueOf(db.getToken()));
		par.put("opentotime", String.valueOf(db.getExpiresTime()));
		par.put("opentype", String.valueOf(loginType));
		par.put("openuname", db.getUserName());
		// Only the QQ avatar URL goes through replaceThumbSize; other platforms send the icon as
		// given.
		if (loginType == qqLogin)
			par.put("openpic", AppUtils.replaceThumbSize(db.getUserIcon()));
		else
			par.put("openpic", db.getUserIcon());
		// For example, a WeChat login whose onComplete found a unionid sends it as openid; QQ,
		// Weibo, or WeChat without a unionid send db.getUserId().
		if (loginType == weCharLogin && !TextUtils.isEmpty(unionid))
			par.put("openid", unionid);
		else
			par.put("openid", String.valueOf(db.getUserId()));
		NetHelper.post(ApiUrls.URL_THIRD_LOGIN, par, new HttpCallback() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToastDuration(getApplicationContext(), R.string.network_errormsg, 1000);
			}

			@Override
			public void onFinsh() {
				getStatusTip().dismiss();
				isLoading = false;
			}

			@Override
			public void onResponse(String response) {
				try {
					// Uses the base class gson; a parse failure returns with no toast.
					ThirdLoginActivity.this.response = gson.fromJson(response, LoginResponseModel.class);
				} catch (Exception e) {
					return;
				}
				// There is no errcode or state check on this path; any non-null parse goes on as a
				// successful login.
				if (ThirdLoginActivity.this.response != null) {
					initUserInfo(ThirdLoginActivity.this.response.res);
					//登录成功
					onUserLoginEvent t = new onUserLoginEvent();
					t.isLogin = true;
					t.loginSource = ThiredLoginSource;
					com.event.EventBus.getDefault().post(t);
					//通知消息更新回复和消息数量
					onTopicChangedEvent m = new onTopicChangedEvent();
					m.IsReleaseReply_sum = false;
					com.event.EventBus.getDefault().post(m);
					if ("0".equals(ThirdLoginActivity.this.response.res.is_complete)) {
						close();
					} else {
						Intent intent = new Intent(ThirdLoginActivity.this, UserCompletePersonalInfoActivity.class);
						// "three" marks a third-party account for the completion screen, where the
						// password path sends "create".
						intent.putExtra("flag", "three");
						intent.putExtra("user_id", mUserInfo.user_id);
						intent.putExtra("type", mUserInfo.type);
						startActivity(intent);
						close();

					}
					initPush();
				}
			}

			@Override
			public void onStart() {

				getStatusTip().show();
				isLoading = true;
			}
		});
	}

	/**
	 * 注册
	 */
	private void register() {
		startActivity(new Intent(this, UserRegisterActivity.class));
	}

	/** 点击返回按钮 */
	@Override
	public void onBackPressed() {
		// The status tip is hidden before finishing so it does not outlive the page.
		getStatusTip().dismiss();
		finish();

	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Cancelling also drops the stored authorization before the tip is hidden. Like onError,
		// this runs on the UI thread whichever thread the SDK calls back on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pfLogin != null)
					pfLogin.removeAccount();
				getStatusTip().dismiss();
				ToastUtils.showToastDuration(getApplicationContext(), R.string.oauth_cancle_error, 1000);
			}
		});
	}

	/*
	 * 公共点击监听
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Back and cancel share one branch; the two clean buttons empty their field.
		switch (v.getId()) {
		case R.id.user_login_head_cancel:
		case R.id.user_login_head_back: {
			close();
			break;
		}
		case R.id.user_login_clean_1: {
			etAccount.setText("");
			break;
		}
		case R.id.user_login_clean_2: {
			etPsw.setText("");
			break;
		}
		case R.id.user_login_bt: {
			// 点击用户登录
			login();
			break;
		}
		case R.id.user_login_bt_forget: {
			// 点击用户忘记密码
			forget();
			break;
		}
		case R.id.user_login_bt_register: {
			// 点击用户注册
			register();
			break;
		}
		case R.id.user_login_qq: {
			// QQ账户登录
			loginType = qqLogin;
			// The installed client is checked before the tip is shown, so a missing app costs only
			// a toast; otherwise this activity becomes the listener and showUser(null) starts
			// authorization, with the result arriving in onComplete, onError or onCancel.
			pfLogin = ShareSDK.getPlatform(this, QQ.NAME);
			if (!pfLogin.isClientValid()) {
				ToastUtils.showToastMessage(getApplicationContext(), "请先安装腾讯QQ", 1000);
				break;
			}
			getStatusTip().show();
			pfLogin.setPlatformActionListener(this);
			pfLogin.showUser(null);
			break;
		}
		case R.id.user_login_wechar: {
			// 微信账户登录
			loginType = weCharLogin;
			// Same sequence as QQ, with loginType set so login(PlatformDb) later prefers the
			// unionid.
			pfLogin = ShareSDK.getPlatform(this, Wechat.NAME);
			if (!pfLogin.isClientValid()) {
				ToastUtils.showToastMessage(getApplicationContext(), "请先安装微信", 1000);
				break;
			}
			getStatusTip().show();
			pfLogin.setPlatformActionListener(this);
			pfLogin.showUser(null);
			break;
		}
		case R.id.user_login_weibo: {
			// 新浪微博账户登录
			loginType = weiboLogin;
			// Same sequence as QQ for Sina Weibo.
			pfLogin = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			if (!pfLogin.isClientValid()) {
				ToastUtils.showToastMessage(getApplicationContext(), "请先安装新浪微博", 1000);
				break;
			}
			getStatusTip().show();
			pfLogin.setPlatformActionListener(this);
			pfLogin.showUser(null);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// A null platform gets an OAuth error toast straight away, without going through the
		// handler.
		if (platform == null) {
			ToastUtils.showToastDuration(getApplicationContext(), R.string.oauth_error, 1000);
		} else {
			// Only an authorized platform that has a user id sends LoginOK with its db. Otherwise
			// LoginOK comes without one, so the handler hides the tip and shows the login error, and
			// no login request is made.
			if (platform != null && platform.isValid() && platform.getDb().getUserId() != null) {
				// 获取微信的unionid
				if (loginType == weCharLogin && res != null && res.get("unionid") != null) {
					// The unionid is kept only for WeChat and only when the result map carries it.
					unionid = res.get("unionid").toString();
				}
				// Message.obtain takes a pooled message; the PlatformDb travels in obj to the
				// handler.
				Message msg = Message.obtain();
				msg.what = LoginOK;
				msg.obj = platform.getDb();
				mThirdLoginHandler.sendMessage(msg);
			} else {
				mThirdLoginHandler.sendEmptyMessage(LoginOK);
			}
		}
	}

	/**
	 * 创建时执行
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			setContentView(R.layout.user_login_activity);
			super.onCreate(savedInstanceState);

			// Order matters: initData writes into the fields that initLayout looks up, and the
			// event bus and ShareSDK are set up last; any exception stops the remaining steps.
			initIntentData();
			initLayout();
			initListener();
			initData();
			initEventBus();
			// 初始化ShareSdk
			ShareSDK.initSDK(this);
		} catch (Exception e) {
			// Only when AppUtils.crashLogEnabled is set: the stack trace (one frame per line) and the
			// message are appended to the stored crash log after a "----------" separator.
			if (AppUtils.crashLogEnabled) {
				// One stack frame per line, followed by the exception message.
				StringBuffer sb = new StringBuffer();
				StackTraceElement[] s = e.getStackTrace();
				for (int i = 0; i < s.length; i++) {
					sb.append(s[i] + "\n");
				}
				final String errorStr = "StackTraceElement:" + sb + "----------Message:" + e.getMessage();
				AppUtils.appendCrashLog(errorStr);
				UserInfoStore ss = new UserInfoStore(this);
				// Appends to the crash log kept in UserInfoStore, after the separator.
				ss.saveCrashLog(ss.getCrashLog() + "----------" + errorStr);
			}
		}

	}

	/** 第三方登录 出错处理 */
	@Override
	public void onError(Platform platform, int action, final Throwable t) {
		// The SDK may call back on its own thread, so the tip and the toast are handled on the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getStatusTip().dismiss();
				if (pfLogin != null)
					pfLogin.removeAccount();
				// A missing WeChat client goes through the handler, which also resets isLoading
				// and shows the WeChat hint; every other error shows the general OAuth toast.
				if (loginType == weCharLogin && t instanceof WechatClientNotExistException) {
					// 微信客户端不存在时的登录错误处理
					mThirdLoginHandler.sendEmptyMessage(LoginError_1);
				} else
					ToastUtils.showToastDuration(getApplicationContext(), R.string.oauth_error, 1000);
			}
		});

	}

	// ```````````````` 事件响应处理
	/** 关闭页面事件 onFinishPageEvent */
	public void onFinishPageEvent(onFinishPageEvent event) {
		if (event != null) {
			// Only an event naming this page finishes it; null events and other names are ignored.
			if ("ThirdLoginActivity".equals(event.finishPageName)) {

				finish();
			}
		}
	}

	/**
	 * Parses a login response into the response field; on a parse exception the earlier value
	 * stays.
	 */
	public void setResponse(String response) {
		try {
			this.response = gson.fromJson(response, LoginResponseModel.class);
		} catch (Exception e) {
			return;
		}
		if (this.response == null)
			return;

	}
}
