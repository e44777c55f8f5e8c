package com.jalsaza.universitystrategy.history.BaseInfo;

import android.view.View;

/**
 * Closes the login popup. Clearing loginPop makes the next getLoginPop build a new one.
 */
class CloseLoginPopInnerListener implements View.OnClickListener {
    final mBaseActivity activity;

    CloseLoginPopInnerListener(mBaseActivity baseactivity) {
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
