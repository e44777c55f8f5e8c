/*
 * Single callback that receives a scroll position as an int.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

//滑动位置
public interface ScrollPositionListener {

    void scrollPosition(int scrollPosition);
}
