/*
 * Plain message carrying one page position, which is 0 if never set.
 */
package com.jalsaza.universitystrategy.history.model.EventBusModel;

/**
 * 滚动到某一页
 */
public class onScorllPositionEvent {
    public int firstPosition;//0为线上查询，2为个人定制，1为文理选科定制

}
