/*
 * A ValueAnimator from 0 to 1 that also holds the state of one explosion: it samples a 15 x 15
 * grid of colors from a bitmap and draws each as a circle moving out from the bound's center.
 * ExplosionField calls draw() while it runs, and draw() invalidates the field so frames keep
 * coming until the animation stops.
 */
package com.jalsaza.universitystrategy.history.util;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.AccelerateInterpolator;

import java.util.Random;

/**
 * 一次爆炸：把位图分成小块，每块按自己的速度向外飞散并渐隐
 */
class ExplosionParticle extends ValueAnimator {

    /** 爆炸持续的时间（毫秒），ExplosionField 作为 duration 使用 */
    static final long DURATION = 1024;

    private static final int GRID = 15;

    private final ExplosionField field;
    private final Paint paint = new Paint();
    private final float[] startX;
    private final float[] startY;
    private final float[] speedX;
    private final float[] speedY;
    private final float[] radius;
    private final int[] colors;
    private final float gravity;

    ExplosionParticle(ExplosionField field, Bitmap bitmap, Rect bound) {
        this.field = field;
        // A null bitmap gives zero pieces, so nothing is sampled or drawn.
        int count = bitmap == null ? 0 : GRID * GRID;
        startX = new float[count];
        startY = new float[count];
        speedX = new float[count];
        speedY = new float[count];
        radius = new float[count];
        colors = new int[count];
        gravity = bound.height() / 2f;
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            int col = i % GRID;
            int row = i / GRID;
            // Samples the center of each grid cell; for a 300-pixel-wide bitmap, column 0 reads x
            // = 10 and column 14 reads x = 290.
            colors[i] = bitmap.getPixel(
                    (col * 2 + 1) * bitmap.getWidth() / (GRID * 2),
                    (row * 2 + 1) * bitmap.getHeight() / (GRID * 2));
            startX[i] = bound.centerX();
            startY[i] = bound.centerY();
            // spread the pieces over the whole bound, a little past it at most
            speedX[i] = (random.nextFloat() - 0.5f) * bound.width();
            speedY[i] = (random.nextFloat() - 0.5f) * bound.height();
            // Radius between 1 and 3 dp before it starts shrinking.
            radius[i] = ExplosionUtil.dpToPx(1) + random.nextFloat() * ExplosionUtil.dpToPx(2);
        }
        setFloatValues(0f, 1f);
        // AccelerateInterpolator with factor 0.6 maps time f to f^1.2, so pieces start slightly
        // slow.
        setInterpolator(new AccelerateInterpolator(0.6f));
    }

    void draw(Canvas canvas) {
        if (!isStarted()) {
            return;
        }
        float t = (Float) getAnimatedValue();
        for (int i = 0; i < colors.length; i++) {
            if (Color.alpha(colors[i]) == 0) {
                continue;
            }
            paint.setColor(colors[i]);
            paint.setAlpha((int) (Color.alpha(colors[i]) * (1f - t)));
            float x = startX[i] + speedX[i] * t;
            // gravity * t * t pulls every piece down by half the bound height at t = 1, while
            // alpha fades to zero and the radius halves.
            float y = startY[i] + speedY[i] * t + gravity * t * t;
            canvas.drawCircle(x, y, radius[i] * (1f - t / 2f), paint);
        }
        field.invalidate();
    }

    @Override
    public void start() {
        super.start();
        field.invalidate();
    }
}
