/*
 * Binds a phone number to the logged-in account. The phone field is prefilled from the stored user
 * info. The get-code button asks UserRegisterActivity.requestAuthCode for a code of type "3".
 * Submit posts uid, gkptoken, mobile and authcode; on success it reloads the user info from the
 * reply, broadcasts onChangeUserInfoEvent and closes.
 */
package com.jalsaza.universitystrategy.history.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onChangeUserInfoEvent;
import com.jalsaza.universitystrategy.history.model.interfaceModel.UserRegisterResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.HashMap;

/**
 * 绑定手机号
 */
public class UserBindPhoneActivity extends mBaseActivity implements View.OnClickListener {
	private EditText etPhone, etCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_bind_phone);
		super.onCreate(savedInstanceState);
		etPhone = (EditText) findViewById(R.id.bind_phone);
		etPhone.setText(getUserInfo().mobile);
		etCode = (EditText) findViewById(R.id.bind_code);
		findViewById(R.id.bind_back).setOnClickListener(this);
		findViewById(R.id.bind_get_code).setOnClickListener(this);
		findViewById(R.id.bind_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read for every button, including back, because both the code request and the submit need
		// it.
		String mobile = etPhone.getText().toString();
		switch (v.getId()) {
		case R.id.bind_back:
			finish();
			break;
		case R.id.bind_get_code:
			UserRegisterActivity.requestAuthCode(this, mobile, "3");
			break;
		case R.id.bind_submit:
			// Only the phone format is checked here. The code field is sent as typed, even when
			// empty, and a wrong code comes back as an errcode toast via ScreenCallback.
			if (!AppUtils.validatePhone(this, mobile))
				return;
			HashMap<String, String> params = new HashMap<String, String>();
			// gkptoken is md5WithSalt of exactly this uid, so both entries must come from the same
			// user_id.
			params.put("uid", mUserInfo.user_id);
			params.put("gkptoken", AppUtils.md5WithSalt(mUserInfo.user_id));
			params.put("mobile", mobile);
			params.put("authcode", etCode.getText().toString());
			NetHelper.post(ApiUrls.BIND_PHONE_URL, params, new ScreenCallback(this) {
				@Override
				void onSuccess(String json) {
					// The stored user info is replaced before onChangeUserInfoEvent is posted, so
					// the event follows the new data.
					initUserInfo(gson.fromJson(json, UserRegisterResponseModel.class).res);
					EventBus.getDefault().post(new onChangeUserInfoEvent());
					ToastUtils.showToastMessage(getApplicationContext(), "绑定成功", 1000);
					finish();
				}
			});
			break;
		}
	}
}
