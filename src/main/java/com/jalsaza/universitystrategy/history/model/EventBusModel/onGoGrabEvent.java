package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
去抢占
 */
public class onGoGrabEvent {
}
