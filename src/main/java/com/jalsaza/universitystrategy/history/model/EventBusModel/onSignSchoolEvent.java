package com.jalsaza.universitystrategy.history.model.EventBusModel;

/**
 * 开始关注某一个学校
 */
public class onSignSchoolEvent {

}
