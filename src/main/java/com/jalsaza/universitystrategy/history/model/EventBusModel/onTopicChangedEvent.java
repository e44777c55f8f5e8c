/*
 * Plain message with two flags, both false by default, marking which counts to adjust.
 */
package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
从某个页面返回，在社区列表刷新自己要改动的地方
 */
public class onTopicChangedEvent {
    public boolean IsReleaseQuestion=false;//增加1，减少1（hasPulish）
    public boolean IsReleaseReply_sum=false;//增加1，减少1(commentNum)
}
