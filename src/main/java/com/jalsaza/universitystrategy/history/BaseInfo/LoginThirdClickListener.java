package com.jalsaza.universitystrategy.history.BaseInfo;

import android.content.Intent;
import android.view.View;

import com.jalsaza.universitystrategy.history.app.ThirdLoginActivity;

/**
 * Closes the login popup first, then opens ThirdLoginActivity carrying loginSource.
 */
class LoginThirdClickListener implements View.OnClickListener {
    final mBaseActivity activity;
    private final int loginSource;

    LoginThirdClickListener(mBaseActivity baseactivity, int i) {
        activity = baseactivity;
        loginSource = i;
    }

    @Override
    public void onClick(View v) {
        if (activity.loginPop != null) {
            activity.loginPop.dismiss();
            activity.loginPop = null;
        }
        Intent intent = new Intent(activity, ThirdLoginActivity.class);
        intent.putExtra(ThirdLoginActivity.ThiredLoginSource_Flag, loginSource);
        activity.startActivity(intent);
    }
}
