package com.jalsaza.universitystrategy.history.model.EventBusModel;

/**
 * 修改用户信息
 */
public class onChangeUserInfoEvent {
}
