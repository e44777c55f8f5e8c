/*
 * Shows a view while an animation runs. When the animation ends, it hides that view, runs the
 * explosion effect on the given ImageView at the stored location, and removes the view's click
 * listener.
 */
package com.jalsaza.universitystrategy.history.util;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 爆炸动画监听器
 */
class ExplosionAnimationListener implements Animation.AnimationListener {
    private final View view;
    private final ExplosionField explosionField;
    private final ImageView imageView;
    private final int[] location;
    
    ExplosionAnimationListener(View view, ExplosionField explosionField, ImageView imageView, int[] location) {
        this.view = view;
        this.explosionField = explosionField;
        this.imageView = imageView;
        this.location = location;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding first leaves only the explosion on screen, and clearing the listener afterwards
        // stops further taps on the hidden view.
        view.setVisibility(View.GONE);
        explosionField.explodeView(imageView, location, 0, true);
        view.setOnClickListener(null);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
}
