/*
 * Callback pair: one method gets the result message, the other the failure message.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 我的提问接口回调
 */
public interface ForecastMyQuestionCallback {

    void onMyQuestionCallback(String message);
    void onFaild(String message);
}
