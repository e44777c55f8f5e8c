/*
 * Plain message carrying a chosen area's id and name, defaulting to 0 and empty.
 */
package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
选中地区后的内容
 */
public class onSelectAreaChangedEvent {
    public int areaID=0;
    public String areaName="";
    /**
     * Held as a double, so a receiver matching 1.4, 1.5 or 1.6 relies on senders assigning those
     * same literals.
     */
    public double fromFlag=0;//1.4表示来资料查询页面,1.5表示来风采馆地区选择,1.6表示在careerinfoactivity中选中
}
