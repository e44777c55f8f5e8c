/*
 * Mutable x/y integer pair tied to the ViewCommunityCircle that created it.
 */
package com.jalsaza.universitystrategy.history.widget;

class CommunityCirclePoint {
    public int pointX;
    public int pointY;

    final ViewCommunityCircle circle;
    CommunityCirclePoint(ViewCommunityCircle circle) {
        this.circle = circle;
    }
}
