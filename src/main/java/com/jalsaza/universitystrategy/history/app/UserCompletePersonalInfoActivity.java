/*
 * Edits the user's profile: avatar, nickname, gender, province and subject stream. onCreate fills
 * the form from the current user info and builds the province spinner from the area_list resource.
 * Submit posts the form to COMPLETE_INFO_URL with the flag, user_id and type passed in the intent.
 * The avatar changes separately: the picker dialog chooses album or camera, onActivityResult turns
 * the result into a file, and ImageUploader sends it at once. Both paths reload the user info from
 * the reply and post onChangeUserInfoEvent.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onChangeUserInfoEvent;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.jalsaza.universitystrategy.history.model.interfaceModel.UserRegisterResponseModel;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.ImageUploader;
import com.jalsaza.universitystrategy.history.widget.HeaderPickerDialog;
import com.jalsaza.universitystrategy.history.widget.OnSelectPicListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 完善/修改个人资料：头像、昵称、性别、省份、文理科。flag为create(注册)、three(第三方登录)或edit(修改)
 */
public class UserCompletePersonalInfoActivity extends mBaseActivity implements View.OnClickListener, OnSelectPicListener {
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult to tell
	 * album results from camera results.
	 */
	private final int FLAG_ALBUM = 1;
	private final int FLAG_CAMERA = 2;
	private ImageView ivAvatar;
	/**
	 * Filled from the intent extras. user_id here, not mUserInfo.user_id, is what both submit and
	 * the avatar upload send.
	 */
	private String flag = "", user_id = "", type = "";
	private EditText etNickname;
	private RadioGroup rgGender, rgSubtype;
	private Spinner spProv;
	/** 每项为"省份id,省份名" */
	private String[] areas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_complete_info);
		super.onCreate(savedInstanceState);
		flag = getIntent().getStringExtra("flag");
		user_id = getIntent().getStringExtra("user_id");
		type = getIntent().getStringExtra("type");
		etNickname = (EditText) findViewById(R.id.complete_nickname);
		rgGender = (RadioGroup) findViewById(R.id.complete_gender);
		rgSubtype = (RadioGroup) findViewById(R.id.complete_subtype);
		spProv = (Spinner) findViewById(R.id.complete_prov);
		areas = getResources().getStringArray(R.array.area_list);
		String[] names = new String[areas.length];
		int selected = 0;
		// Each entry is split on the comma. Index 1 becomes the shown name, and index 0 is
		// compared with the user's prov_id to choose the preselected row. For example, "12,Name"
		// shows "Name" and is selected when prov_id is "12"; with no match, row 0 stays selected.
		for (int i = 0; i < areas.length; i++) {
			names[i] = areas[i].split(",")[1];
			if (areas[i].split(",")[0].equals(getUserInfo().prov_id))
				selected = i;
		}
		spProv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
		spProv.setSelection(selected);
		etNickname.setText(mUserInfo.nickname);
		// A value of "2" checks the female and li buttons; any other value, including empty, falls
		// back to male and wen. Submit sends the reverse mapping, "2" or "1".
		rgGender.check("2".equals(mUserInfo.gender) ? R.id.complete_female : R.id.complete_male);
		rgSubtype.check("2".equals(mUserInfo.subtype) ? R.id.complete_li : R.id.complete_wen);
		ivAvatar = (ImageView) findViewById(R.id.complete_avatar);
		if (!TextUtils.isEmpty(mUserInfo.avatar))
			AppUtils.loadPlainImage(ivAvatar, mUserInfo.avatar);
		ivAvatar.setOnClickListener(this);
		findViewById(R.id.complete_back).setOnClickListener(this);
		findViewById(R.id.complete_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.complete_back) {
			finish();
			return;
		}
		if (v.getId() == R.id.complete_avatar) {
			new HeaderPickerDialog(this, this).show();
			return;
		}
		// Back and avatar clicks return above, so any other click is treated as submit. A nickname
		// of only spaces is rejected after trimming.
		if (etNickname.getText().toString().trim().length() == 0) {
			ToastUtils.showToastMessage(getApplicationContext(), "请填写昵称", 1000);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", user_id);
		params.put("gkptoken", AppUtils.md5WithSalt(user_id));
		params.put("flag", flag);
		params.put("type", type);
		params.put("nickname", etNickname.getText().toString().trim());
		params.put("gender", rgGender.getCheckedRadioButtonId() == R.id.complete_female ? "2" : "1");
		// The spinner position indexes areas directly because the names were built in the same
		// order. The id before the comma is what is sent.
		params.put("prov_id", areas[spProv.getSelectedItemPosition()].split(",")[0]);
		params.put("subtype", rgSubtype.getCheckedRadioButtonId() == R.id.complete_li ? "2" : "1");
		NetHelper.post(ApiUrls.COMPLETE_INFO_URL, params, new ScreenCallback(this) {
			@Override
			void onSuccess(String json) {
				initUserInfo(gson.fromJson(json, UserRegisterResponseModel.class).res);
				EventBus.getDefault().post(new onChangeUserInfoEvent());
				ToastUtils.showToastMessage(getApplicationContext(), "资料已保存", 1000);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/** 0 从相册选取，1 拍照 */
	@Override
	public void OnSelectPicClick(int flag) {
		// 0 opens the system image picker and 1 opens CameraActivity; any other value does
		// nothing.
		if (flag == 0) {
			startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), FLAG_ALBUM);
		} else if (flag == 1) {
			startActivityForResult(new Intent(this, CameraActivity.class), FLAG_CAMERA);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves the avatar unchanged.
		if (resultCode != RESULT_OK || data == null)
			return;
		// Album images are copied from their content URI into this cache file so the uploader gets
		// a plain File. Camera results instead use the path CameraActivity returns in the imgPath
		// extra.
		File file = new File(getCacheDir(), "avatar.jpg");
		try {
			if (requestCode == FLAG_CAMERA) {
				file = new File(data.getStringExtra("imgPath"));
			} else if (requestCode == FLAG_ALBUM) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				FileOutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				// Copies in 8 KB chunks and stops once read returns no more bytes.
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				in.close();
				out.close();
			}
		} catch (Exception e) {
			// Any failure while opening or copying the image shows a toast and skips the upload.
			ToastUtils.showToastMessage(getApplicationContext(), "读取图片失败", 1000);
			return;
		}
		// The status tip is shown by hand because this upload does not go through ScreenCallback.
		// The result callback hides it before anything else.
		getStatusTip().show();
		ImageUploader.uploadImage(this, user_id, "avatar", file, ApiUrls.AVATAR_UPLOAD_URL, new StringResulCallback() {
			@Override
			public void onStringResul(String result, boolean isRight) {
				getStatusTip().hide();
				// When isRight is false, result itself is shown as the message. Otherwise the
				// reply must carry errcode "0", as in ScreenCallback, before the user info and the
				// avatar view are refreshed.
				UserRegisterResponseModel model = isRight ? gson.fromJson(result, UserRegisterResponseModel.class) : null;
				if (model == null || !"0".equals(model.errcode)) {
					ToastUtils.showToastMessage(getApplicationContext(), model == null ? result : model.errmsg, 1000);
					return;
				}
				initUserInfo(model.res);
				AppUtils.loadPlainImage(ivAvatar, mUserInfo.avatar);
				EventBus.getDefault().post(new onChangeUserInfoEvent());
			}
		});
	}
}
