/*
 * Draws a list of measured views stacked from top to bottom on its own canvas, without adding them
 * as real child views. If a drawable is set, it is painted at a fixed size below each view.
 * addItemView lays each view out at the current width, so call it after this view has a width and
 * after the item was measured.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class StackLayoutView extends View {

	private List<View> views = new ArrayList<View>();
	
	private Drawable background;
	private int drawableWidth;
	private int drawableHeight;

	public StackLayoutView(Context context) {
		super(context);
	}

	public void clearViews() {
		views.clear();
	}

	public void setDrawable(Drawable background, int drawableWidth, int drawableHeight) {
		if (background != null) {
			this.background = background;
			this.drawableWidth = drawableWidth;
			this.drawableHeight = drawableHeight;
			background.setBounds(0, 0, drawableWidth, drawableHeight);
		}
	}

	public void addItemView(View view) {
		view.layout(0, 0, this.getWidth(), view.getMeasuredHeight());
		views.add(view);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		canvas.save();
		if (background != null) {
			background.setBounds(0, 0, drawableWidth, drawableHeight);
		}
		for (int i = 0, size = views.size(); i < size; i++) {
			View view = views.get(i);
			canvas.save();
			// Each item is clipped to its measured height, then the canvas moves down by that
			// height plus drawableHeight. For example, items of 40 and 60 with a 2-pixel drawable
			// put the second item at y 42.
			canvas.clipRect(0, 0, getWidth(), view.getMeasuredHeight());
			view.draw(canvas);
			canvas.restore();
			canvas.translate(0, view.getMeasuredHeight());
			if(background != null) {
				background.draw(canvas);
				canvas.translate(0, drawableHeight);
			}
		}
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0, size = views.size(); i < size; i++) {
			View view = views.get(i);
			view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
		}
	}
}
