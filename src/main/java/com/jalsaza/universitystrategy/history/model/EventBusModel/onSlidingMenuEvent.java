package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
打开或关闭侧滑菜单
 */
public class onSlidingMenuEvent {
}
