/*
 * Animates a view's layout height from startHeight to endHeight by rewriting its LayoutParams on
 * every frame. Each applied height is copied into the shared ExpandState. For example, going from
 * 100 to 300 at interpolatedTime 0.25 gives a height of 100 + (int)(200 × 0.25) = 150.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class HeightAnimation extends Animation {

	private int startHeight;
	private int heightDelta;

	private ExpandState state;
	private View target;

	HeightAnimation(View target, int startHeight, int endHeight, ExpandState state) {
		this.startHeight = startHeight;
		this.heightDelta = endHeight - startHeight;
		this.target = target;
		this.state = state;
		target.getLayoutParams().height = startHeight;
		target.requestLayout();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			// 初始化高度为startHeight，每次增加heightDelta的interpolatedTime
			int newHeight = startHeight + (int) (heightDelta * interpolatedTime);
			target.getLayoutParams().height = newHeight;
			state.currentHeight = newHeight;
			target.requestLayout();
		} else {
			// Times of 1 or more, including overshoot, snap to the exact end height.
			int newHeight = startHeight + heightDelta;
			target.getLayoutParams().height = newHeight;
			state.currentHeight = newHeight;
			target.requestLayout();
		}
	}
}
