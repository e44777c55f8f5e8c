/*
 * Callback that hands back a single boolean result.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 加载数据成功后，打开一些按钮
 */
public interface TrueFalseResulCallback {
    void onTrueFalseResul(boolean isRight);
}
