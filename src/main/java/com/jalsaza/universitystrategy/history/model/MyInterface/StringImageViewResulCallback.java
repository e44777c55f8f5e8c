/*
 * Callback returning a string result, the ImageView it belongs to and a boolean flag.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

import android.widget.ImageView;

//为了获得taskID
public interface StringImageViewResulCallback {

    void onStringResul(String string, ImageView imageView, boolean isRight);//当返回false时，设置默认图片
}
