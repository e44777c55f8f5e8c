/*
 * Forwards the close click to the share listener registered by getShareLogin; it does not dismiss
 * the popup itself.
 */
package com.jalsaza.universitystrategy.history.BaseInfo;

import android.view.View;

class ShareCloseClickListener implements View.OnClickListener {
    final mBaseActivity activity;

    ShareCloseClickListener(mBaseActivity baseactivity) {
        activity = baseactivity;
    }

    @Override
    public void onClick(View v) {
        activity.mIShareListener.OnPopClose();
    }
}
