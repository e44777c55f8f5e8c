/*
 * Single callback given a topic id and a boolean isEnd flag.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 查看了某个问题的回复后，成功后关闭页面时调用
 */
public interface OnForecastHasLookQuestionListener {

    void OnForecastQuestionHasLook(String topicId, boolean isEnd);
}
