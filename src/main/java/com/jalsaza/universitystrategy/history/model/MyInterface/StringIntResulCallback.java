/*
 * Callback returning a string result, a list position and a boolean flag.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

//判断是否选中
public interface StringIntResulCallback {

    void onStringResul(String string, int position, boolean isRight);
}
