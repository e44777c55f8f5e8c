/*
 * Static toast helpers that all go through showToastMessage. That method reuses one shared Toast:
 * the first call creates it from the application context, and later calls only change its text and
 * duration before showing it again. So repeated messages update a single toast. The resource-id
 * variants look up their string through the application context first.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * Shared by all callers, and built from the application context rather than an activity.
	 */
	private static Toast toast;
	
	public static void showToast(Context context, int resId) {
		Context appContext = context.getApplicationContext();
		showToastMessage(appContext, appContext.getResources().getString(resId), 1000);
	}

	public static void showToastDuration(Context context, int resId,
			int duration) {
		Context appContext = context.getApplicationContext();
		showToastMessage(appContext, appContext.getResources().getString(resId), duration);
	}

	public static void showToast(Context context, int resId, int duration) {
		showToastDuration(context, resId, duration);
	}

	public static void showToastRes(Context context, int resId, int duration) {
		showToastDuration(context, resId, duration);
	}

	public static void showToast(Context context, String message, int duration) {
		showToastMessage(context, message, duration);
	}

	public static void showToastDuration(Context context, String message, int duration) {
		showToastMessage(context, message, duration);
	}

	public static void showToastMessage(Context context, String message, int duration) {
		Context appContext = context.getApplicationContext();
		if (toast != null) {
			toast.setText(message);
			toast.setDuration(duration);
		} else {
			toast = Toast.makeText(appContext, message, duration);
		}
		toast.show();
	}
}
