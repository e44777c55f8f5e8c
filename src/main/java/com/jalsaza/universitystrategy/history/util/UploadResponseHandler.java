/*
 * Adapts AsyncHttpResponseHandler to StringResulCallback. Success passes the response body with
 * true, and failure passes a fixed message with false. The callback runs before the superclass
 * handler.
 */
package com.jalsaza.universitystrategy.history.util;

import com.jalsaza.universitystrategy.history.model.MyInterface.StringResulCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * UploadResponseHandler
 *
 * @Description: 发帖图片 上传回调
 */

class UploadResponseHandler extends AsyncHttpResponseHandler {

    private final StringResulCallback callback;

    UploadResponseHandler(StringResulCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        if (callback != null) {
            // The error and the response content are not passed on, only the fixed text.
            callback.onStringResul("发帖图片上传失败", false);
        }
        super.onFailure(error, content);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        if (callback != null) {
            callback.onStringResul(content, true);
        }
        super.onSuccess(statusCode, content);
    }
}
