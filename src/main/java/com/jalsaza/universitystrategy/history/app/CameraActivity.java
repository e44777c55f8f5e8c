/*
 * Opens the system camera and saves the returned bitmap as a timestamp-named JPEG in external
 * storage. It then returns that file's path to the caller under "imgPath"; any other outcome
 * finishes with no result.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

/**
 * 拍照页：交给系统相机拍一张，存到外部存储后以"imgPath"返回。
 */
public class CameraActivity extends mBaseActivity {
	private final int FLAG_CAPTURE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// startActivityForResult throws when no app handles ACTION_IMAGE_CAPTURE, so the toast
			// and finish cover devices without a camera app.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), FLAG_CAPTURE);
		} catch (Exception e) {
			ToastUtils.showToastMessage(getApplicationContext(), "没有可用的相机", 1000);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request sets no EXTRA_OUTPUT, so the camera app returns only a small Bitmap under
		// "data". The instanceof check also rejects a missing or differently typed extra.
		if (requestCode == FLAG_CAPTURE && resultCode == RESULT_OK && data != null
				&& data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			String name = "camera_" + System.currentTimeMillis() + ".jpg";
			AppUtils.saveBitmapToExternal(this, (Bitmap) data.getExtras().get("data"), name);
			Intent result = new Intent();
			result.putExtra("imgPath", AppUtils.getExternalFilePath(this, name));
			setResult(RESULT_OK, result);
		}
		// finish runs on every path; when setResult was not called, the caller gets
		// RESULT_CANCELED and null data.
		finish();
	}
}
