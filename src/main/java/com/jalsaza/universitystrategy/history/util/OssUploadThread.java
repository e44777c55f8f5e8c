/*
 * Thread that uploads one local file to OssClient's bucket under a new object key and posts the
 * outcome to the main thread; the callback gets the key or "上传失败", the caller's type unchanged,
 * and a success flag, and a null callback drops it.
 */
package com.jalsaza.universitystrategy.history.util;

import android.os.Handler;
import android.os.Looper;

import com.jalsaza.universitystrategy.history.model.MyInterface.StringIntResulCallback;

import java.io.File;

/**
 * 把本地图片上传到 OSS，结果在主线程回调（成功时为对象名）
 */
class OssUploadThread extends Thread {
    private final String picPath;
    private final StringIntResulCallback callback;
    private final int type;

    OssUploadThread(String picPath, StringIntResulCallback callback, int type) {
        this.picPath = picPath;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void run() {
        // The key is the current time in milliseconds, an underscore and the file name, e.g.
        // "1000_a.jpg" for /sdcard/a.jpg at 1000 ms.
        String objectKey = System.currentTimeMillis() + "_" + new File(picPath).getName();
        boolean success;
        try {
            com.alibaba.sdk.android.oss.storage.OSSFile ossFile = OssClient.ossService.getOssFile(OssClient.ossBucket, objectKey);
            // The content type is always image/jpeg, whatever the file holds.
            ossFile.setUploadFilePath(picPath, "image/jpeg");
            ossFile.upload();
            success = true;
        } catch (Exception e) {
            success = false;
        }
        final boolean result = success;
        final String message = success ? objectKey : "上传失败";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStringResul(message, type, result);
                }
            }
        });
    }
}
