package com.jalsaza.universitystrategy.history.util;

import android.util.Log;

import com.jalsaza.universitystrategy.history.ApiUrls;

public class DebugLog {
	public static void log(String s) {
		// Writes under the tag "gaokao" only while ApiUrls.debugLog is true.
		if (ApiUrls.debugLog) {
			Log.i("gaokao", s);
		}
	}
}
