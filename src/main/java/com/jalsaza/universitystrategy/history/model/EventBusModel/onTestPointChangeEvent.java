/*
 * Plain message with one boolean that stays false unless the sender sets it.
 */
package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
关闭时gotoNext为false,打开时gotoNext为true
 */
public class onTestPointChangeEvent {
    public boolean gotoNext;
}
