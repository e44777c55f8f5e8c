/*
 * Plain message holding one tab index, left at -1 unless the sender sets it.
 */
package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
首页跳转tab
 */
public class onChangeHomaTabEvent {
    public int tabIndex=-1;//0为查询，1为社区，2为关注，3为我
}
