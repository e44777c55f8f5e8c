package com.jalsaza.universitystrategy.history.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * BlurImageListener
 *
 * @Description: 图片加载的监听
 */
class BlurImageListener implements com.b.a.b.f.a_2 {

    @Override
    public void a(String s, View view) {

    }

    /**
     * view must be an ImageView, or this throws a ClassCastException. The bitmap is cut to a
     * square before its corners are rounded with radius 10.
     */
    @Override
    public void a(String s, View view, Bitmap bitmap) {
        //从图中 提取正方形区域
        ImageView imageView = (ImageView) view;
        Bitmap bmp = AppUtils.cropToSquare(bitmap);
        Bitmap roundedBmp = AppUtils.toRoundedCorners(bmp, 10);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(roundedBmp);
    }

    @Override
    public void a(String s, View view, com.b.a.b.a.b b) {

    }

    @Override
    public void b(String s, View view) {

    }
}
