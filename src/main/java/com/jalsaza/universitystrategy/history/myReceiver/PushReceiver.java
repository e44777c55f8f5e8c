/*
 * Tells push broadcasts apart by the string extra stored under nameFlagKey. Only the topic value
 * makes it post a topic event, with isShowStyle set, on the default EventBus. Any other value is
 * ignored, and every exception is swallowed, so a malformed broadcast passes without any sign.
 */
package com.jalsaza.universitystrategy.history.myReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onPushTopicEvent;
import com.jalsaza.universitystrategy.history.util.DebugLog;

/**
 * 广播接收器-根据nameFlagKey对应的值区分推送广播
 */
public class PushReceiver extends BroadcastReceiver {
    private String tag = "PushReceiver";
    //有此变量,才能确认是那种push广播
    public static String nameFlagKey = "SENDRECEIVER_NAME_FLAG";
    //话题推送标识
    public static String pushTopicAction = "PUSH_TOPIC_MYQUESTION";
    /**
     * Overwritten on each broadcast and only read within the same onReceive call.
     */
    private String action = "";


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // With no extras or no flag, action ends up null and the equals call below throws. The
            // empty catch then drops the broadcast before the event is posted.
            action = intent.getExtras().getString(nameFlagKey);
            DebugLog.log("收到广播");
            DebugLog.log(action);

            if (action.equals(pushTopicAction)) {
                DebugLog.log("正在发送eventBus");
                onPushTopicEvent event = new onPushTopicEvent();
                event.isShowStyle = true;
                EventBus.getDefault().post(event);
                DebugLog.log("eventBus发送成功");
            }

        } catch (Exception e) {

        }
    }
}
