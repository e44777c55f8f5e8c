/*
 * Callback returning one string result together with a boolean flag.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 加载数据成功后，打开一些按钮
 */
public interface StringResulCallback {
    void onStringResul(String string,boolean isRight);//当返回false时，设置默认图片
}
