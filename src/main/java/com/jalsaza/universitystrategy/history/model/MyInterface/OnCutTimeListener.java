/*
 * Listener with three timing callbacks, each given the same kind of boolean success flag.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 切割时间监听
 */
public interface OnCutTimeListener {

    void onCutTime(boolean isSucceed);//倒计时结束

    void onStartCutTime(boolean isSucceed);//切割时间

    void onEndCutTime(boolean isSucceed);//切割时间
}
