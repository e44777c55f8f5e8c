/*
 * Clips the image to a rounded rectangle with a 5 dp radius, or to an oval, built from the view's
 * current size, and strokes a border along the same shape. Where the clip applies depends on
 * mutateBackground: when false only onDraw, and so only the image content, is clipped and the
 * background draws square; when true draw() clips everything, background included. Every setter
 * calls invalidate so the next frame uses the new setting.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside rounded corners, or inside an oval after setOval(true), with an optional
 * border. With setMutateBackground(true) the background is clipped as well.
 */
public class RoundedImageView extends ImageView {

	private boolean oval = false;
	private boolean mutateBackground = false;
	private float cornerRadius;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context) {
		super(context);
		init(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 5 dp turned into pixels, e.g. density 3 gives a 15 px radius.
		cornerRadius = 5 * context.getResources().getDisplayMetrics().density;
		borderPaint.setStyle(Paint.Style.STROKE);
		// A width of 0 means no border, because onDraw only strokes when the width is above 0.
		borderPaint.setStrokeWidth(0);
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		invalidate();
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	/**
	 * width is in pixels.
	 */
	public void setBorderWidth(int width) {
		borderPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setMutateBackground(boolean mutate) {
		this.mutateBackground = mutate;
		invalidate();
	}

	/**
	 * The shape is rebuilt on every draw from getWidth and getHeight, so size changes need no
	 * extra handling; bounds and clipPath are reused scratch objects.
	 */
	private void clip(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		if (oval) {
			clipPath.addOval(bounds, Path.Direction.CW);
		} else {
			clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		canvas.clipPath(clipPath);
	}

	@Override
	public void draw(Canvas canvas) {
		if (!mutateBackground) {
			super.draw(canvas);
			return;
		}
		// save and restoreToCount keep the clip from reaching whatever the parent draws after this
		// view.
		int count = canvas.save();
		clip(canvas);
		super.draw(canvas);
		canvas.restoreToCount(count);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = canvas.save();
		// With mutateBackground set, draw() has already clipped the canvas, so a second clip is
		// skipped.
		if (!mutateBackground) {
			clip(canvas);
		}
		super.onDraw(canvas);
		// Restored before the border, so without mutateBackground the border is not cut by the
		// clip.
		canvas.restoreToCount(count);
		float width = borderPaint.getStrokeWidth();
		if (width > 0) {
			// A stroke is centred on its path, so insetting by half the width keeps it inside the
			// view, e.g. width 4 gives a rectangle from 2 to getWidth() - 2.
			float half = width / 2;
			bounds.set(half, half, getWidth() - half, getHeight() - half);
			if (oval) {
				canvas.drawOval(bounds, borderPaint);
			} else {
				canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
			}
		}
	}
}
