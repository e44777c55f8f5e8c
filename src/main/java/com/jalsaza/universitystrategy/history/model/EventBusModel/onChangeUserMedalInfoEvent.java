package com.jalsaza.universitystrategy.history.model.EventBusModel;

/**
 * 修改用户成就信息
 */
public class onChangeUserMedalInfoEvent {
}
