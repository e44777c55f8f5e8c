/*
 * When an explosion animation ends, removes that animator from the field's particles collection
 * and invalidates the field so its last frame is cleared.
 */
package com.jalsaza.universitystrategy.history.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 爆炸结束后把它从 ExplosionField 中移除
 */
class ExplosionAnimatorListener extends AnimatorListenerAdapter {
    private final ExplosionField field;

    ExplosionAnimatorListener(ExplosionField field) {
        this.field = field;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        field.particles.remove(animation);
        field.invalidate();
    }
}
