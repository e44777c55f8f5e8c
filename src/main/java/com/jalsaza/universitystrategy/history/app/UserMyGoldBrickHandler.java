/*
 * Moves avatar bitmaps from the background loader onto the activity's views on the main thread.
 * Only what 0 is handled: a non-null bitmap is set as both the grade view's header and the top
 * background image, once the grade view exists.
 */
package com.jalsaza.universitystrategy.history.app;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class UserMyGoldBrickHandler extends Handler {
	
	final UserMyGoldBrickActivity activity;
	UserMyGoldBrickHandler(final UserMyGoldBrickActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.mViewUserCenterGrade != null) {
				Bitmap foreground = (Bitmap) msg.obj;
				if (foreground != null) {
					activity.mViewUserCenterGrade.setHeaderBitmap(foreground);
					activity.ivbgHeader.setImageBitmap(foreground);
				}
			}
			break;
		default:
			break;
		}
	}
}
