/*
 * Closes the login popup if it is open, then opens ThirdLoginActivity with the loginSource given
 * when this listener was built, stored under ThiredLoginSource_Flag.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import android.content.Intent;
import android.view.View;

import com.jalsaza.universitystrategy.history.app.ThirdLoginActivity;

class ThirdLoginClickListener implements View.OnClickListener {
    final mBaseActivity activity;
    private final int loginSource;

    ThirdLoginClickListener(mBaseActivity baseactivity, int loginSource) {
        activity = baseactivity;
        this.loginSource = loginSource;
    }

    @Override
    public void onClick(View v) {
        // loginPop is cleared as well as dismissed, so the next getLoginPop call builds a new
        // popup.
        if (activity.loginPop != null) {
            activity.loginPop.dismiss();
            activity.loginPop = null;
        }
        Intent intent = new Intent(activity, ThirdLoginActivity.class);
        intent.putExtra(ThirdLoginActivity.ThiredLoginSource_Flag, loginSource);
        activity.startActivity(intent);
    }
}
