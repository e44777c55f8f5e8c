/*
 * Lets the user set a new password by typing it twice, checks the two entries, and posts it with a
 * user id and a token derived from that id to the reset-password endpoint. onCreate loads the
 * layout and then runs the init steps, which look up the views and register this activity as their
 * click listener. onClick sends the commit button to commit and each eye icon to the toggle for
 * its field. Two booleans record whether each field is showing plain text, and they stay in step
 * with that field's transformation method and icon. A successful reset opens the login screen and
 * closes this one.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.HttpCallback;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.util.HashMap;

public class UserResetPswActivity extends mBaseActivity implements View.OnClickListener {
    private EditText etPsw, etRePsw;
    private ImageView ivVisibleRePsw, ivVisiblePsw;
    private String user_id;

    private boolean isLoading = false;
    /**
     * Starts false, so the first tap on the eye icon switches the field to plain text.
     */
    private boolean pswVisible = false;             // false 不可见
    private boolean rePswVisible = false;

    private void init() {

    }

    /**
     * The extra may be absent, leaving user_id null; commit then falls back to mUserInfo.user_id.
     */
    private void initIntentData() {
        user_id = getIntent().getStringExtra("user_id");
    }

    /**
     * Must run after setContentView and before initListener, which calls setOnClickListener on the
     * two eye icons looked up here.
     */
    private void initLayout() {
        etPsw = findViewById(R.id.etPsw);
        etRePsw = findViewById(R.id.etRePsw);
        ivVisibleRePsw = findViewById(R.id.ivVisibleRePsw);
        ivVisiblePsw = findViewById(R.id.ivVisiblePsw);
    }

    private void initListener() {
        findViewById(R.id.ivFinish).setOnClickListener(this);
		findViewById(R.id.btnCommit).setOnClickListener(this);
        ivVisibleRePsw.setOnClickListener(this);
        ivVisiblePsw.setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * Each call flips pswVisible and swaps both the transformation method and the icon, so the
     * flag, the text mode and the icon always change together.
     */
    private void setPswVisibleState() {
        if (pswVisible) {
            etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pswVisible = false;
            ivVisiblePsw.setImageResource(R.drawable.closeeye_icon);
        } else {
            etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pswVisible = true;
            ivVisiblePsw.setImageResource(R.drawable.openeye_icon);
        }
        // Moves the caret back after the last character once the text mode has been swapped.
        etPsw.setSelection(etPsw.getText().length());
    }

    /**
     * Same toggle as setPswVisibleState, applied to the confirmation field with its own flag and
     * icon.
     */
    private void setRePswVisibleState() {
        if (rePswVisible) {
            etRePsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
            rePswVisible = false;
            ivVisibleRePsw.setImageResource(R.drawable.closeeye_icon);
        } else {
            etRePsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            rePswVisible = true;
            ivVisibleRePsw.setImageResource(R.drawable.openeye_icon);
        }
        etRePsw.setSelection(etRePsw.getText().length());
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivFinish:
				finish();
				break;
			case R.id.btnCommit:
                commit();
				break;

            case R.id.ivVisibleRePsw:        // 密码可见
                setRePswVisibleState();
                break;
            case R.id.ivVisiblePsw:
                setPswVisibleState();
                break;
		}
	}

    /**
     * Checks run in a fixed order and the first failure stops the request; for example psw
     * "abc123" with rePsw "abc12" fails the six-character check before the match check is reached.
     */
    private void commit() {
        final String psw = etPsw.getText().toString();
        String rePsw = etRePsw.getText().toString();
        if (!AppUtils.validatePassword(getApplicationContext(), psw)) {                // 密码不合法
            return;
        }

        if (TextUtils.isEmpty(rePsw)) {
            ToastUtils.showToastMessage(getApplicationContext(), "确认密码不能为空！", 1000);
        } else if (rePsw.length() < 6) {
            ToastUtils.showToastMessage(getApplicationContext(), "确认密码不能少于6位！", 1000);
        } else if (!rePsw.equals(psw)) {
            ToastUtils.showToastMessage(getApplicationContext(), "两次密码不相同，请检查！", 1000);
        } else {
            // An id passed in the intent takes priority over the logged-in user's id.
            String user_id = "";
            if (TextUtils.isEmpty(this.user_id)) {
                user_id = mUserInfo.user_id;
            } else {
                user_id = this.user_id;
            }
            String token = "";
            // With no id from either source, the token stays an empty string and is still sent.
            if (!TextUtils.isEmpty(user_id)) {
                token = AppUtils.md5WithSalt(user_id);
            }
            String url = String.format(ApiUrls.URL_RESET_PASSWORD);
            HashMap<String, String> options = new HashMap<String, String>();
            options.put("uid", user_id);
            options.put("gkptoken", token);
            options.put("password", psw);
            // onStart shows the loading tip and onFinsh hides it, so the tip covers the whole
            // request.
            NetHelper.post(url, options, new HttpCallback() {
                @Override
                public void onStart() {
                    getStatusTip().showLoading();
                }

                @Override
                public void onResponse(String response) {
                    InterfaceResponseBase dataSet = null;
                    try {
                        // Any parse failure shows a generic toast and stops before the result
                        // fields are read.
                        dataSet = new GsonBuilder().create().fromJson(response, InterfaceResponseBase.class);
                    } catch (Exception e) {
                        ToastUtils.showToastDuration(getApplicationContext(), R.string.toast_dealwith_failed, 1000);
                        return;
                    }

                    // A non-"0" errcode shows the server's errmsg; only errcode "0" together with
                    // state "1" counts as success.
                    if (!"0".equals(dataSet.errcode)) {
                        ToastUtils.showToastMessage(getApplicationContext(), dataSet.errmsg, 1000);
                    } else if ("1".equals(dataSet.state)) {            // 设置成功
                        ToastUtils.showToastMessage(getApplicationContext(), "修改密码成功，请重新登录！", 1000);
                        // The source flag tells the login screen how it was opened, and finish
                        // keeps the back button from returning here.
                        Intent intent = new Intent(UserResetPswActivity.this, ThirdLoginActivity.class);
                        intent.putExtra(ThirdLoginActivity.ThiredLoginSource_Flag, ThirdLoginActivity.ThiredLoginSource_First);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showToastMessage(getApplicationContext(), "修改密码失败，请检查！", 1000);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.showToastDuration(getApplicationContext(), R.string.toast_request_failed, 1000);
                }

                @Override
                public void onFinsh() {
                    getStatusTip().hideLoading();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersetting_resetpsw);

        init();
        initIntentData();
        initLayout();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Resets the shared request queue before the base class tears the activity down.
        NetHelper.resetQueue();
        super.onDestroy();
    }
}
