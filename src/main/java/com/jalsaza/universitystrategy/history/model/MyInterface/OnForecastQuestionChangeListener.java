/*
 * Single callback given one isSucceed flag after a question change.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 修改了我的问题或提了新问题,刷新我的问题列表页
 */
public interface OnForecastQuestionChangeListener {

    void OnForecastQuestionChange(boolean isSucceed);
}
