/*
 * Plain message with one display flag that is true unless the sender clears it.
 */
package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
初始化首页 个推消息数量
 */
public class onPushTopicEvent {
    public boolean isShowStyle=true;//是否显示未读消息数量
}
