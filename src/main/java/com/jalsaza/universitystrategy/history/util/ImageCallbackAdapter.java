/*
 * Adapts Universal Image Loader's loading events to a StringImageViewResulCallback, which may be
 * null. On completion it puts the bitmap into the target view and reports a message, that
 * ImageView and true. Failure and cancellation report false with a null view. The start event only
 * prints to the console.
 */
package com.jalsaza.universitystrategy.history.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalsaza.universitystrategy.history.model.MyInterface.StringImageViewResulCallback;

/**
 * ImageLoader回调的适配器
 */
class ImageCallbackAdapter implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    private final StringImageViewResulCallback callback;
    
    ImageCallbackAdapter(StringImageViewResulCallback callback) {
        this.callback = callback;
    }
    
    // 开始加载
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        System.out.println("开始下载图片");
    }
    
    // 加载完成
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ((ImageView) view).setImageBitmap(loadedImage);
        // The bitmap is already set even with no callback. view must be an ImageView, or the cast
        // throws ClassCastException.
        if (callback != null) {
            callback.onStringResul("设置图片成功！", ((ImageView) view), true);
            System.out.println("设置图片成功");
        }
    }
    
    // 加载失败
    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        if (callback != null) {
            // No ImageView is passed on failure, so receivers must not rely on the view when the
            // flag is false.
            callback.onStringResul("设置图片失败！", null, false);
            System.out.println("设置图片失败");
        }
    }
    
    // 加载取消
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (callback != null) {
            // Cancellation is reported with false and a null view, the same shape as a failure.
            callback.onStringResul("设置图片成功！", null, false);
        }
    }
}
