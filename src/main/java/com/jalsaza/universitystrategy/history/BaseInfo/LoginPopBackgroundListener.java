package com.jalsaza.universitystrategy.history.BaseInfo;

import android.view.View;

/**
 * Closes the login popup when its background view is clicked.
 */
class LoginPopBackgroundListener implements View.OnClickListener {
    final mBaseActivity activity;

    LoginPopBackgroundListener(mBaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loginPop != null) {
            activity.loginPop.dismiss();
            activity.loginPop = null;
        }
    }
}
