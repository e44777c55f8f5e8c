/*
 * Reacts to each broadcast it receives by checking the mobile and Wi-Fi networks. When neither is
 * connected it only logs. When either is connected it posts a rebind event with reBind set to true
 * through the default EventBus, for subscribers to act on.
 */
package com.jalsaza.universitystrategy.history.myReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.event.EventBus;
import com.jalsaza.universitystrategy.history.model.EventBusModel.onRebindPushEvent;
import com.jalsaza.universitystrategy.history.util.DebugLog;

/**
 * 检测 网络 状态 变化
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo is asked once per network type, so a device lacking one type still passes
        // when the other type is connected.
        NetworkInfo mobInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // 设备可能没有某种网络, 此时对应的 NetworkInfo 为 null
        if ((mobInfo == null || !mobInfo.isConnected()) && (wifiInfo == null || !wifiInfo.isConnected())) {
            DebugLog.log("网络断开了---------------");
        } else {
            DebugLog.log("网络连接了----------------");
            //利用 EventBus 发送网络变化事件
            onRebindPushEvent event = new onRebindPushEvent();
            event.reBind = true;
            // Posted on every broadcast that finds a connection, so subscribers can get several
            // rebind events in a row while the network stays up.
            EventBus.getDefault().post(event);
        }
    }


}
