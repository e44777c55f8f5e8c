package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
去社区
 */
public class onGoCommunityEvent {
}
