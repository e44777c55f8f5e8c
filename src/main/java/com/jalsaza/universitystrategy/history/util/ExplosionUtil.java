/*
 * Helpers for the explosion effect: converting dp to pixels with the system display density, and
 * snapshotting a view into a bitmap.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 爆炸效果用到的工具方法
 */
class ExplosionUtil {

    static int dpToPx(int dp) {
        // Rounded to the nearest pixel; at density 1.5, 1 dp gives 2 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 把控件当前的样子画成位图，控件没有大小时为 null
     */
    static Bitmap getBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        view.clearFocus();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
