/*
 * First step of password recovery. The get-code button sends a code of type "2" through
 * requestAuthCode. The next button posts mobile and authcode to FORGET_PSW_URL; on success, the
 * user_id from the reply is handed to UserResetPswActivity and this screen closes, so pressing
 * back on the reset screen does not return here.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.UserForgetPswResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;

import java.util.HashMap;

/**
 * 找回密码：手机号+验证码验证后，到重设密码页
 */
public class UserForgetPswActivity extends mBaseActivity implements View.OnClickListener {
	private EditText etPhone, etCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_forget_psw);
		super.onCreate(savedInstanceState);
		etPhone = (EditText) findViewById(R.id.forget_phone);
		etCode = (EditText) findViewById(R.id.forget_code);
		findViewById(R.id.forget_back).setOnClickListener(this);
		findViewById(R.id.forget_get_code).setOnClickListener(this);
		findViewById(R.id.forget_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String mobile = etPhone.getText().toString();
		switch (v.getId()) {
		case R.id.forget_back:
			finish();
			break;
		case R.id.forget_get_code:
			UserRegisterActivity.requestAuthCode(this, mobile, "2");
			break;
		case R.id.forget_next:
			// Only the phone format is checked locally. Whether the code is right is decided by
			// the reply's errcode, which ScreenCallback shows as a toast.
			if (!AppUtils.validatePhone(this, mobile))
				return;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobile);
			params.put("authcode", etCode.getText().toString());
			NetHelper.post(ApiUrls.FORGET_PSW_URL, params, new ScreenCallback(this) {
				@Override
				void onSuccess(String json) {
					Intent intent = new Intent(UserForgetPswActivity.this, UserResetPswActivity.class);
					// The user_id extra is the only data passed to the reset screen.
					intent.putExtra("user_id", gson.fromJson(json, UserForgetPswResponseModel.class).res.user_id);
					startActivity(intent);
					finish();
				}
			});
			break;
		}
	}
}
