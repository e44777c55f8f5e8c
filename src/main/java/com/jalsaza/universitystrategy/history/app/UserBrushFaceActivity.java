/*
 * Lets a user take a face photo, crop it to a square and upload it, then opens a result screen
 * with the returned description and tags. The capture button checks external storage and starts
 * CameraActivity. Its result, or a gallery pick, passes through onActivityResult into
 * startPhotoZoom. The crop comes back as a bitmap, which is saved as header.jpg and handed to
 * brushFace. brushFace posts the file with ImageUploader. On a successful reply it copies the tags
 * into mUserInfo, opens UserBrushFaceResultActivity and finishes, while the isLoading flag keeps
 * at most one upload pending.
 */
package com.jalsaza.universitystrategy.history.app;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.jalsaza.universitystrategy.history.ApiUrls;
import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.BaseInfo.NetHelper;
import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.jalsaza.universitystrategy.history.model.MyInterface.UserBrushFaceResponsModel;
import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.util.AppUtils;
import com.jalsaza.universitystrategy.history.util.ImageUploader;
import com.jalsaza.universitystrategy.history.widget.HeaderPickerDialog;
import com.jalsaza.universitystrategy.history.widget.OnSelectPicListener;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 用户设置刷脸
 */
public class UserBrushFaceActivity extends mBaseActivity
        implements View.OnClickListener, OnSelectPicListener {
    private TextView tvBrushFace;// 刷脸按钮

    /**
     * Holds the cropped bitmap from the last FLAG_CUT result; it is written to external storage as
     * header.jpg before the upload.
     */
    private Bitmap bitmap;
    // 头像管理器
    private HeaderPickerDialog mSelectHeader;
    // 头像存储路径
    private String headerFilePath;
    // 刷脸加载标志
    boolean isLoading = false;

    /**
     * The init steps run in a fixed order: initLayout must come before initListener, which
     * dereferences tvBrushFace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_brush_face);
        init();
        initIntentData();
        initLayout();
        initListener();
        initData();
    }

    /**
     * Resets the NetHelper queue before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        NetHelper.resetQueue();
        super.onDestroy();
    }

    private void init() {

    }

    private void initIntentData() {

    }

    private void initLayout() {
        // 刷脸按钮
        tvBrushFace = (TextView) findViewById(R.id.ac_userbrushFaces_tvbrushCamera);
    }

    private void initListener() {
        // 返回按钮
        findViewById(R.id.ac_userbrushFaces_llback).setOnClickListener(this);

        // 刷脸按钮
        tvBrushFace.setOnClickListener(this);
    }

    private void initData() {

    }


    /**
     * Back finishes the page. The capture button opens CameraActivity only when the SD card is
     * mounted; otherwise the page closes, since the later save step writes header.jpg through
     * external-storage helpers.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ac_userbrushFaces_llback:// 返回按钮
                finish();
                break;
            case R.id.ac_userbrushFaces_tvbrushCamera:// 刷脸按钮,调用相机拍照
                // 检测sdcard状态
                if (!AppUtils.isSdCardMounted()) {
                    // sdcard不存在，关闭页面
                    finish();
                    break;
                }
                // The camera result returns under FLAG_CAMERA_EDIT and carries the photo path in
                // its imgPath extra.
                startActivityForResult(new Intent(UserBrushFaceActivity.this, CameraActivity.class),
                        FLAG_CAMERA_EDIT);
                break;

            default:
                break;
        }
    }

    // 相机请求
    private final int FLAG_CAMERA = 110;
    // 从相册选择请求
    private final int FLAG_ALBUM = 120;
    // 裁切头像请求
    private final int FLAG_CUT = 130;
    /**
     * Request code for CameraActivity. Unlike FLAG_CAMERA, its branch reads the path from the
     * returned Intent rather than from headerFilePath.
     */
    private final int FLAG_CAMERA_EDIT = 140;

    /**
     * Picker callback: flag 0 opens the system gallery, flag 1 opens CameraActivity, and any other
     * value does nothing.
     */
    @Override
    public void OnSelectPicClick(int flag) {
        switch (flag) {
            case 0:// 从相册中选取
                String filePath =
                        Environment.getExternalStorageDirectory().getPath()
                                + "/gaokao/temp/";
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // EXTRA_OUTPUT asks the picker to write to gaokao/temp/temp.jpg under external
                // storage. The FLAG_ALBUM branch still takes the chosen path from the returned
                // content URI.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath,
                        "/temp.jpg")));// 输出的路径
                startActivityForResult(intent, FLAG_ALBUM);
                break;
            case 1:// 调用相机拍照
                startActivityForResult(new Intent(UserBrushFaceActivity.this,
                        CameraActivity.class), FLAG_CAMERA_EDIT);
                break;
            default:

                break;
        }
    }

    /**
     * Every branch that finds an image file sends it to startPhotoZoom, so all sources meet at
     * FLAG_CUT, where the upload starts. resultCode is not checked; a cancelled activity is
     * filtered out only by a null Intent or a missing file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FLAG_CAMERA:

                // headerFilePath must already hold a path; a null or empty value ends this branch
                // before any file is touched.
                if (TextUtils.isEmpty(headerFilePath)) {
                    return;
                }
                File headerFile = new File(headerFilePath);
                if (headerFile.exists()) {
                    try {
                        startPhotoZoom(Uri.fromFile(headerFile));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        // Caught separately because OutOfMemoryError is an Error, not an
                        // Exception; a large image is then only logged instead of crashing the
                        // page.
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
                break;
            case FLAG_ALBUM:

                if (data == null) {
                    return;
                }
                try {
                    // The picked content URI is resolved to a file path through the DATA column.
                    // managedQuery leaves the cursor's lifecycle to the activity.
                    Uri photoUri = data.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    // 查询选择图片
                    Cursor cursor = managedQuery(photoUri, projection, null, null, null);
                    // 光标移动至开头 获取图片路径
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // getString reads the current row, so the cursor must be moved first; an empty
                    // result makes getString throw, which the catch below logs.
                    cursor.moveToFirst();
                    // getString Returns the value of the requested column as a String.
                    headerFilePath = cursor.getString(column_index);

                    File file = new File(headerFilePath);
                    if (file.exists()) {
                        // 剪切
                        startPhotoZoom(Uri.fromFile(file));
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                break;
            case FLAG_CUT:
                // The crop result carries no file. Because startPhotoZoom sets return-data, the
                // image arrives as a Parcelable bitmap under the data extra.
                if (data == null) {
                    break;
                }
                Bundle extras = null;
                try {
                    extras = data.getExtras();
                    if (extras != null) {
                        bitmap = extras.getParcelable("data");
                        // 上传头像
                        if (bitmap != null) {
                            // The bitmap is saved and its path is read back under the same name,
                            // header.jpg, so the two calls must agree. brushFace then gets both
                            // the File and the path string.
                            AppUtils.saveBitmapToExternal(getApplicationContext(), bitmap,
                                    "header.jpg");
                            String path = AppUtils.getExternalFilePath(getApplicationContext(),
                                    "header.jpg");
                            File file = new File(path);
                            brushFace(file, path);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only an Exception shows the failure toast; an OutOfMemoryError below is just
                    // logged.
                    ToastUtils.showToastMessage(getApplicationContext(), "刷脸图片上传失败！", 1000);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                break;
            case FLAG_CAMERA_EDIT:

                if (data == null) {
                    return;
                }
                try {
                    // A missing imgPath extra gives null, and new File(null) throws a
                    // NullPointerException, which the catch below logs.
                    String path = data.getStringExtra("imgPath");
                    File file = new File(path);
                    if (file.exists()) {
                        // 剪切
                        startPhotoZoom(Uri.fromFile(file));
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
        // Only branches that end with break reach this call; each early return skips it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks an external crop activity for a 1:1 square, scaled to 300 by 300 pixels and returned
     * inline as a bitmap. The answer arrives in onActivityResult under FLAG_CUT.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 设置要保持宽高比
        intent.putExtra("scale", true);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // 直接返回裁剪后的bitmap
        intent.putExtra("return-data", true);
        startActivityForResult(intent, FLAG_CUT);
    }

    /**
     * 刷脸
     *
     * @param file
     *            刷脸图片文件
     */
    private void brushFace(File file, final String path) {
        // isLoading blocks a second upload while one is pending. It is cleared inside the upload
        // callback, or at once when there is no file to upload.
        if (!isLoading) {
            getStatusTip().showLoading();

            // 刷脸图片上传
            isLoading = true;
            if (file.exists()) {
                String url = ApiUrls.FACE_UPLOAD_URL;
                // Sends mUserInfo.user_id with the fixed argument "1". The reply arrives in
                // onStringResul, which clears isLoading and hides the loading tip before any
                // parsing, so every outcome releases the guard.
                ImageUploader.uploadImage(UserBrushFaceActivity.this, mUserInfo.user_id, "1", file,
                        url, new StringResulCallback() {
                            @Override
                            public void onStringResul(String result, boolean isNoError) {
                                isLoading = false;
                                getStatusTip().hideLoading();
                                if (isNoError) {
                                    InterfaceResponseBase baseRespons = null;
                                    try {
                                        baseRespons =
                                                gson.fromJson(result, InterfaceResponseBase.class);
                                        // gson.fromJson returns null for empty input, so this
                                        // check sends an empty reply to the same JSON-error toast
                                        // as a parse failure.
                                        if (baseRespons == null) throw new JsonParseException("empty reply");
                                    } catch (Exception e) {
                                        ToastUtils.showToast(getApplicationContext(),
                                                R.string.app_jsonError, 1000);
                                        return;
                                    }
                                    // Success needs errcode "0" and state "1"; only then is the
                                    // same reply parsed again into the fuller
                                    // UserBrushFaceResponsModel.
                                    if ("0".equals(baseRespons.errcode)) {// 返回错误码为0
                                        if ("1".equals(baseRespons.state)) {// 上传完毕

                                            ToastUtils.showToastMessage(getApplicationContext(),
                                                    "刷脸图片上传成功！", 1000);
                                            UserBrushFaceResponsModel response = null;
                                            try {
                                                response =
                                                        gson.fromJson(result,
                                                                UserBrushFaceResponsModel.class);
                                            } catch (Exception e) {
                                                ToastUtils.showToast(getApplicationContext(),
                                                        R.string.app_jsonError, 1000);
                                                return;
                                            }
                                            if ("0".equals(response.errcode)) {// 返回错误码为0
                                                // Tags go into a fresh ArrayList because
                                                // putStringArrayListExtra takes an ArrayList. If the
                                                // reply has no tags, the list stays empty and
                                                // mUserInfo keeps its old tags.
                                                ArrayList<String> myface_tags =
                                                        new ArrayList<String>();
                                                if (response.res.myface_tags != null) {
                                                    for (String tag : response.res.myface_tags) {// 循环取出tag
                                                        myface_tags.add(tag);
                                                    }

                                                    // mUserInfo's tag list is refilled in place only
                                                    // when it already exists; a null list stays null.
                                                    if (mUserInfo.myface_tags != null) {
                                                        mUserInfo.myface_tags.clear();
                                                        mUserInfo.myface_tags
                                                                .addAll(response.res.myface_tags);
                                                    }
                                                }

                                                Intent intent =
                                                        new Intent(UserBrushFaceActivity.this,
                                                                UserBrushFaceResultActivity.class);
                                                intent.putExtra("myface_desc",
                                                        response.res.myface_desc);// 解析脸描述
                                                intent.putStringArrayListExtra("myface_tags",
                                                        myface_tags);// 脸部标签
                                                // The path of the uploaded image is passed on so the
                                                // result page can decode the same photo.
                                                intent.putExtra("imgPath", path);// 图片路径
                                                startActivity(intent);
                                                // Finishing here means backing out of the result
                                                // screen does not return to this page.
                                                finish();
                                            } else {// 返回其他错误码
                                                ToastUtils
                                                        .showToastMessage(getApplicationContext(),
                                                                baseRespons.errmsg,
                                                                1000);
                                            }
                                        } else {
                                            ToastUtils
                                                    .showToastMessage(getApplicationContext(),
                                                            "刷脸图片上传失败！",
                                                            1000);
                                        }
                                    } else {// 返回其他错误码
                                        ToastUtils.showToastMessage(getApplicationContext(),
                                                baseRespons.errmsg, 1000);
                                    }
                                } else {// 上传失败
                                    ToastUtils.showToastMessage(getApplicationContext(), "刷脸图片上传失败！",
                                            1000);
                                }
                            }
                        });
            } else {
                // With no file there is no callback to clear the guard, so isLoading and the
                // loading tip are reset here.
                isLoading = false;
                getStatusTip().hideLoading();
                ToastUtils.showToastMessage(getApplicationContext(), "刷脸图片上传失败！", 1000);
            }
        }
    }
}
