package com.jalsaza.universitystrategy.history.BaseInfo;

import android.view.View;

/**
 * Closes the login popup. The null check makes repeated clicks do nothing.
 */
class DismissLoginPopViewListener implements View.OnClickListener {
    final mBaseActivity activity;

    DismissLoginPopViewListener(mBaseActivity baseactivity) {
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
