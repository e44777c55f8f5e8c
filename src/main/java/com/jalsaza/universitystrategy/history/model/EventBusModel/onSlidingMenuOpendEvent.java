package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
打开侧滑菜单
 */
public class onSlidingMenuOpendEvent {
}
