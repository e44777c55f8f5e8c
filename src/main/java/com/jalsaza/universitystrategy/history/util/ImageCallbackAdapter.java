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
    public void onLoadingStarted(String arg0, View arg1) {
        System.out.println("开始下载图片");
    }
    
    // 加载完成
    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        ((ImageView) arg1).setImageBitmap(arg2);
        // The bitmap is already set even with no callback. arg1 must be an ImageView, or the cast
        // throws ClassCastException.
        if (callback != null) {
            callback.onStringResul("设置图片成功！", ((ImageView) arg1), true);
            System.out.println("设置图片成功");
        }
    }
    
    // 加载失败
    @Override
    public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
        if (callback != null) {
            // Failure passes a null view and false.
            callback.onStringResul("设置图片失败！", null, false);
            System.out.println("设置图片失败");
        }
    }
    
    // 加载取消
    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
        if (callback != null) {
            // Cancellation is reported like a failure: null view and false.
            callback.onStringResul("设置图片成功！", null, false);
        }
    }
}
