/*
 * Singleton wrapper around Universal Image Loader's loadImageSync that turns an empty URL or any
 * thrown exception into a null bitmap; getBitmap is the same call under another name.
 */
package com.jalsaza.universitystrategy.history.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * 同步取网络图片（在子线程调用），失败时返回 null
 */
public class ImageLoader {

    /**
     * Created eagerly when the class loads.
     */
    private static ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(url);
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap getBitmap(String url) {
        return loadBitmap(url);
    }
}
