/*
 * Single callback given a success flag, the topic id and the new isMaster state.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 标记状态
 */
public interface OnForecastQuestionMasterListener {

    void OnForecastQuestionMaster(boolean isSucceed, String topicId, boolean isMaster);//isMaster是否加精
}
