package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewPager that turns its pages while they slide (TransitionEffect.Tablet). It records which
 * child shows which position each time it lays them out; getPageView reads that record.
 */
public class TransitionViewPager extends ViewPager {

	private TransitionEffect effect = TransitionEffect.Standard;
	private final SparseArray<View> pageViews = new SparseArray<View>();

	public TransitionViewPager(Context context) {
		super(context);
	}

	public TransitionViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public View getPageView(int position) {
		return pageViews.get(position);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Pages sit side by side, one page width plus the margin apart.
		int step = getWidth() + getPageMargin();
		if (step <= 0) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int position = (child.getLeft() - getPaddingLeft() + step / 2) / step;
			pageViews.put(position, child);
		}
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		if (effect != TransitionEffect.Tablet) {
			return;
		}
		turn(getPageView(position), offset * 30.0F, 1);
		turn(getPageView(position + 1), (offset - 1) * 30.0F, 0);
	}

	private void turn(View page, float degrees, float pivot) {
		if (page == null) {
			return;
		}
		page.setPivotX(page.getWidth() * pivot);
		page.setPivotY(page.getHeight() * 0.5F);
		page.setRotationY(degrees);
	}
}
