/*
 * Thread that downloads one OSS object from OssClient's bucket to the local path AppUtils builds
 * from the context and object key, then posts the result to the main thread. The callback receives
 * the path or "下载失败", the caller's type unchanged, and a success flag.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalsaza.universitystrategy.history.model.MyInterface.StringIntResulCallback;

/**
 * 从 OSS 下载一个文件到应用的外部存储目录，结果在主线程回调（成功时为本地路径）
 */
class OssDownloadThread extends Thread {
    private final String objectKey;
    private final Context context;
    private final int type;
    private final StringIntResulCallback callback;

    OssDownloadThread(String objectKey, Context context, int type, StringIntResulCallback callback) {
        this.objectKey = objectKey;
        this.context = context;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The path is computed before the download so it can be reported on success.
        String path = AppUtils.getExternalFilePath(context, objectKey);
        boolean success;
        try {
            OssClient.ossService.getOssFile(OssClient.ossBucket, objectKey).downloadTo(path);
            success = true;
        } catch (Exception e) {
            success = false;
        }
        final boolean result = success;
        final String message = success ? path : "下载失败";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A null callback drops the result.
                if (callback != null) {
                    callback.onStringResul(message, type, result);
                }
            }
        });
    }
}
