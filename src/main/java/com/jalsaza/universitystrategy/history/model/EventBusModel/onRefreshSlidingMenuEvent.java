package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
刷新侧滑菜单信息
 */
public class onRefreshSlidingMenuEvent {
}
