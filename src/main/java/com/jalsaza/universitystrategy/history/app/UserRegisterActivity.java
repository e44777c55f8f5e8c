/*
 * Registers an account with a phone number, SMS code and password, and also hosts requestAuthCode,
 * which the bind-phone and forget-password screens share. A successful registration stores the
 * returned user info and saves the credentials through AppUtils.submitLogin. It then posts a login
 * event and an onFinishPageEvent naming ThirdLoginActivity, opens UserCompletePersonalInfoActivity
 * in create mode and closes.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onFinishPageEvent;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onUserLoginEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.UserRegisterResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.HashMap;

/**
 * 手机号注册：验证码+密码，注册成功即登录，然后完善资料
 */
public class UserRegisterActivity extends mBaseActivity implements View.OnClickListener {
	private EditText etPhone, etCode, etPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_register);
		super.onCreate(savedInstanceState);
		etPhone = (EditText) findViewById(R.id.register_phone);
		etCode = (EditText) findViewById(R.id.register_code);
		etPsw = (EditText) findViewById(R.id.register_psw);
		findViewById(R.id.register_back).setOnClickListener(this);
		findViewById(R.id.register_get_code).setOnClickListener(this);
		findViewById(R.id.register_submit).setOnClickListener(this);
	}

	/** 向手机发验证码，type："1"注册，"2"找回密码，"3"绑定手机 */
	static void requestAuthCode(mBaseActivity activity, String mobile, String type) {
		// The phone is validated first, so an invalid number shows a toast and sends no request.
		// type is sent exactly as the caller gives it.
		if (!AppUtils.validatePhone(activity, mobile))
			return;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("type", type);
		// Errors and nonzero errcodes are toasted by ScreenCallback; success only confirms that
		// the code was sent.
		NetHelper.post(ApiUrls.AUTH_CODE_URL, params, new ScreenCallback(activity) {
			@Override
			void onSuccess(String json) {
				ToastUtils.showToastMessage(activity, "验证码已发送", 1000);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Final so the success callback can reuse the same mobile and psw for submitLogin after
		// the request returns.
		final String mobile = etPhone.getText().toString();
		final String psw = etPsw.getText().toString();
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.register_get_code:
			requestAuthCode(this, mobile, "1");
			break;
		case R.id.register_submit:
			// The checks short-circuit, so at most one toast appears: a bad phone is reported
			// before the password length is checked.
			if (!AppUtils.validatePhone(this, mobile) || !AppUtils.validatePassword(this, psw))
				return;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			params.put("authcode", etCode.getText().toString());
			params.put("password", psw);
			NetHelper.post(ApiUrls.REGISTER_URL, params, new ScreenCallback(this) {
				@Override
				void onSuccess(String json) {
					// The intent extras further down read mUserInfo.user_id and type, so this call
					// must come before them.
					initUserInfo(gson.fromJson(json, UserRegisterResponseModel.class).res);
					AppUtils.submitLogin(getApplicationContext(), mobile, psw);
					onUserLoginEvent login = new onUserLoginEvent();
					login.isLogin = true;
					EventBus.getDefault().post(login);
					// 注册即登录，关闭登录页
					onFinishPageEvent finishLogin = new onFinishPageEvent();
					finishLogin.finishPageName = "ThirdLoginActivity";
					EventBus.getDefault().post(finishLogin);
					ToastUtils.showToastMessage(getApplicationContext(), "注册成功", 1000);
					Intent intent = new Intent(UserRegisterActivity.this, UserCompletePersonalInfoActivity.class);
					// flag, user_id and type are the three extras UserCompletePersonalInfoActivity
					// reads in onCreate and sends back on submit.
					intent.putExtra("flag", "create");
					intent.putExtra("user_id", mUserInfo.user_id);
					intent.putExtra("type", mUserInfo.type);
					startActivity(intent);
					finish();
				}
			});
			break;
		}
	}
}
