/*
 * Plain message naming two pages; both names start as empty strings rather than null.
 */
package com.jalsaza.universitystrategy.history.model.EventBusModel;

//关闭页面时发送这个通告
public class onFinishPageEvent {
    public String finishPageName="";//销毁的页面名称
    public String currentPageName="";//当前页面名称
}
