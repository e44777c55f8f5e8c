/*
 * Plain message carrying a chosen school's id and name, defaulting to 0 and empty.
 */
package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
选中学校后的内容
 */
public class onSelectSchoolChangedEvent {
    public int uni_id=0;
    public String uni_name="";
    /**
     * Uses the same double source values as the area message, so both can be matched the same way.
     */
    public double fromFlag=0;//1.4表示来资料查询页面,1.5表示来风采馆地区选择,1.6表示在careerinfoactivity中选中
}
