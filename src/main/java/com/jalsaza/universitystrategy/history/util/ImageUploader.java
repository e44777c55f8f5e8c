/*
 * Sends an image with a multipart POST through AsyncHttpClient. The fields are the file, the user
 * ID, the upload type, and a token made by salting and MD5-hashing the user ID. The reply goes to
 * UploadResponseHandler, which forwards it to the callback. An empty user ID sends nothing and
 * never calls the callback.
 */
package com.jalsaza.universitystrategy.history.util;

import android.text.TextUtils;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.jalsaza.universitystrategy.history.widget.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;

/**
 * 上传图片 工具类
 */
public class ImageUploader {
    /**
     * 通过 HTTP POST 上传图片
     *
     * @param mContext         上下文
     * @param userID           用户的ID
     * @param key              上传类型
     * @param imageFile        图片文件
     * @param uploadUrl        上传的URL
     * @param imageUploadBlock 图片上传回调
     */
    public static void uploadImage(final mBaseActivity mContext, String userID, String key, File imageFile, String uploadUrl, final StringResulCallback imageUploadBlock) {
        try {
            // With an empty userID the method returns silently, and the caller's callback is never
            // called.
            if (!TextUtils.isEmpty(userID)) {
                //校验值
                String token = AppUtils.md5WithSalt(userID);
                AsyncHttpClient uploadClient = new AsyncHttpClient();
                RequestParams uploadParams = new RequestParams();
                uploadParams.put("img", imageFile);
                uploadParams.put("uid", userID);
                uploadParams.put("type", key);
                // The server can check gkptoken against uid, because both come from the same
                // userID.
                uploadParams.put("gkptoken", token);
                uploadClient.post(uploadUrl, uploadParams, new UploadResponseHandler(imageUploadBlock));
            }

        } catch (Exception e) {
            ToastUtils.showToastMessage(mContext, "发帖图片上传异常", 1000);
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            ToastUtils.showToastMessage(mContext, "发帖图片上传内存溢出", 1000);
            e.printStackTrace();
        }
    }
}
