/*
 * Flags a click as rapid when it comes less than 500 ms after the last accepted click. The time is
 * one static value shared by every caller.
 */
package com.jalsaza.universitystrategy.history.util;

//按钮限流
public class ClickThrottle {
    private static long lastClickTime;

    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        // Rapid clicks do not move lastClickTime, so clicks at 0, 300 and 600 ms give false, true
        // and false. A diff of 0 or less counts as accepted.
        if (0 < diff && diff < 500) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }
}
