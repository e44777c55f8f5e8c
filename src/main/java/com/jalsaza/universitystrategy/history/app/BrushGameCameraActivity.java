/*
 * Lets a signed-in user take a photo for the face game and upload it, then opens the page the
 * server returns. A tap on the camera button first checks the stored user id: if it is empty, the
 * login popup appears; otherwise CameraActivity starts for a result. onActivityResult reads the
 * saved file path from the "imgPath" extra and uploads the file with the user id to
 * FACE_UPLOAD_URL. On a good reply it hands res.url to BrowserActivity.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.UserGameFaceResponseModel;
import com.jalsaza.universitystrategy.history.util.ImageUploader;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.io.File;

/**
 * 刷脸游戏：拍一张照片上传，打开返回的结果页
 */
public class BrushGameCameraActivity extends mBaseActivity implements View.OnClickListener {
	/**
	 * Request code checked in onActivityResult so that only this camera result triggers an upload.
	 */
	private final int FLAG_CAMERA = 140;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_brush_game_camera);
		super.onCreate(savedInstanceState);
		findViewById(R.id.brush_game_back).setOnClickListener(this);
		findViewById(R.id.brush_game_camera).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.brush_game_back)
			finish();
		else if (TextUtils.isEmpty(getUserInfo().user_id))
			getLoginPop(0).showAtLocation(v, 0, 0, 0);
		else
			startActivityForResult(new Intent(this, CameraActivity.class), FLAG_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns without uploading when CameraActivity finished without setting a result, as
		// after a cancelled capture, which leaves data null.
		if (requestCode != FLAG_CAMERA || data == null || data.getStringExtra("imgPath") == null)
			return;
		// The status tip stays up until the upload callback runs, which hides it on both success
		// and failure.
		getStatusTip().show();
		ImageUploader.uploadImage(this, getUserInfo().user_id, "2", new File(data.getStringExtra("imgPath")),
				ApiUrls.FACE_UPLOAD_URL, new StringResulCallback() {
					@Override
					public void onStringResul(String result, boolean isRight) {
						getStatusTip().hide();
						UserGameFaceResponseModel model = null;
						// A reply that Gson cannot parse leaves model null, which falls through to
						// the failure toast.
						try {
							model = gson.fromJson(result, UserGameFaceResponseModel.class);
						} catch (Exception e) {
						}
						// All four checks must hold. For example, a parsed reply with errcode "1",
						// or one with no res, shows the toast instead of opening the browser.
						if (isRight && model != null && "0".equals(model.errcode) && model.res != null) {
							Intent intent = new Intent(BrushGameCameraActivity.this, BrowserActivity.class);
							intent.putExtra(BrowserActivity.BROWSER_URL_INFO, model.res.url);
							startActivity(intent);
						} else {
							ToastUtils.showToastMessage(getApplicationContext(), "上传失败，请稍后再试", 1000);
						}
					}
				});
	}
}
