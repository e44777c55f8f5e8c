/*
 * Draws explosion particles on a full-size overlay view that is added over an activity's content
 * or over a given ViewGroup. Each explodeBitmap call starts one ExplosionParticle animator and
 * keeps it in particles, which onDraw paints. explodeView hides a view by shrinking and fading it,
 * and plays its captured bitmap as an explosion over the same spot.
 */
package com.jalsaza.universitystrategy.history.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(14)
public class ExplosionField extends View {

    List<ExplosionParticle> particles = new ArrayList<>();
    /**
     * Both entries hold 32 dp in pixels. They widen the explosion area on every side so particles
     * can fly past the view's own bounds.
     */
    private int padding[] = new int[2];

    public ExplosionField(Context context) {
        super(context);
        initPadding();
    }

    private void initPadding() {
        Arrays.fill(padding, ExplosionUtil.dpToPx(32));
    }

    public ExplosionField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPadding();
    }

    /**
     * Expects android.R.id.content to be a ViewGroup. The overlay fills it and sits above the
     * children already added.
     */
    public static ExplosionField attachToActivity(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        ExplosionField explosionField = new ExplosionField(activity);
        rootView.addView(explosionField, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    /**
     * 在指定id的view中添加一个特效层
     *
     * @param activity
     * @param viewId
     * @return
     */
    public static ExplosionField attachToViewId(Activity activity, int viewId) {
        // viewId must resolve to a ViewGroup in this activity, otherwise the cast or the addView
        // call throws.
        ViewGroup rootView = (ViewGroup) activity.findViewById(viewId);
        ExplosionField explosionField = new ExplosionField(activity);
        rootView.addView(explosionField, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    /**
     * Each call adds a new particle to particles and starts it with its own delay and duration.
     */
    public void explodeBitmap(Bitmap bitmap, Rect rect, long startDelay, long duration) {
        ExplosionParticle explosionParticle = new ExplosionParticle(this, bitmap, rect);
        explosionParticle.addListener(new ExplosionAnimatorListener(this));
        explosionParticle.setStartDelay(startDelay);
        explosionParticle.setDuration(duration);
        particles.add(explosionParticle);
        explosionParticle.start();
    }

    /**
     * 让控件缩小消失，并在其位置播放爆炸效果
     *
     * @param view      要爆炸的控件
     * @param gps       初始偏移坐标
     * @param expandGps 未使用
     * @param relative  true 时以本控件在屏幕上的位置作为偏移
     */
    public void explodeView(final View view, int[] gps, int expandGps, boolean relative) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);

        // Copies gps so the caller's array is not changed. With relative true the copy is replaced
        // by this view's screen position.
        int[] location = new int[]{gps[0], gps[1]};

        if (relative) {
            getLocationOnScreen(location);
        }

        // Moves the visible rect into this overlay's coordinates, then grows it by the padding.
        // For example, r (100,300,150,350) with location (0,80) becomes (100,220,150,270), and
        // with 64 px padding it becomes (36,156,214,334).
        r.offset(-location[0], -location[1]);
        r.inset(-padding[0], -padding[1]);
        //处理 属性变化的 监听
        com.nineoldandroids.animation.ValueAnimator valueAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ExplosionViewAnimatorListener(this, view));
        valueAnimator.start();

        //开始 爆炸 扩散 效果
        view.animate().setDuration(150).setStartDelay(100).scaleX(0f).scaleY(0f).alpha(0f).start();
        // The bitmap is taken now, before the 100 ms delayed shrink changes the view, and the
        // particles use the same 100 ms delay so they start as the view begins to vanish.
        explodeBitmap(ExplosionUtil.getBitmap(view), r, 100, ExplosionParticle.DURATION);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Particles are painted in the order they were added, so later explosions draw on top.
        for (ExplosionParticle particle : particles) {
            particle.draw(canvas);
        }
    }


}
