/*
 * Animation callback for one list item: when its animation ends, it tells the adapter to stop
 * animating that position, refreshes the whole list and resets the holder view's tag to 0. Start
 * and repeat events are ignored, and the adapter, position and holder are fixed when the listener
 * is built.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final ExpandableAdapterBase adapter;
    private final int position;
    private final StackLayoutView holder;

    AnimationEndListener(ExpandableAdapterBase adapter, int position,
            StackLayoutView holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.adapter.stopAnimation(position);
        this.adapter.notifyDataSetChanged();
        holder.setTag(0);
    }
};
