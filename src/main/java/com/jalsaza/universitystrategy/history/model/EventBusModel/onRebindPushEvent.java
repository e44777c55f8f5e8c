/*
 * Plain message with one flag that is true unless the sender sets it false.
 */
package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
发送绑定推送的信号
 */
public class onRebindPushEvent {
    public boolean reBind=true;
}
