/*
 * Per-frame update that moves a view by a random offset whose limit shrinks linearly to zero, then
 * redraws the field.
 */
package com.jalsaza.universitystrategy.history.util;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

import java.util.Random;

/**
 * 爆炸前让控件抖动
 */
class ExplosionViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final ExplosionField field;
    private final View view;
    private final Random random = new Random();

    ExplosionViewAnimatorListener(ExplosionField field, View view) {
        this.field = field;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The limit falls from 2 dp to 0; at fraction 0.5 and density 2 it is 2 px, so each offset
        // lies in [-2, 2] px.
        float shake = (1f - animation.getAnimatedFraction()) * ExplosionUtil.dpToPx(2);
        view.setTranslationX((random.nextFloat() - 0.5f) * 2 * shake);
        view.setTranslationY((random.nextFloat() - 0.5f) * 2 * shake);
        field.invalidate();
    }
}
