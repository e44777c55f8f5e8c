/*
 * Turns each loaded image into a square with rounded corners before showing it. Start, failure and
 * cancel events do nothing, so the view keeps whatever the image loader left in those cases.
 */
package com.jalsaza.universitystrategy.history.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * RoundedSquareImageListener
 *
 * @Description: 图片加载的监听
 */
class RoundedSquareImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        //从图中 提取正方形区域
        ImageView imageView = (ImageView) view;
        // The view is cast to ImageView without a check. The crop comes before the rounding, so
        // the corners are rounded on the square, with radius 10 as passed to AppUtils.
        Bitmap bmp = AppUtils.cropToSquare(bitmap);
        Bitmap roundedBmp = AppUtils.toRoundedCorners(bmp, 10);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(roundedBmp);
    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
