/*
 * Custom-drawn progress ring. A grey full circle is drawn first. A coloured arc from twelve
 * o'clock covers progress percent of it, and the whole-number percentage is centred inside.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with progress (0 to 100) in the select colour over the
 * unselect colour, with the percentage written in its middle.
 */
public class ForecastCircleView extends View {

	private float progress = 0;
	private int selectColor = 0xFF89D8FB;
	private int unSelectColor = 0xFFE5E5E5;
	private int textColor = 0xFF89D8FB;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ForecastCircleView(Context context) {
		super(context);
	}

	public ForecastCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectColor(int color) {
		this.selectColor = color;
		invalidate();
	}

	public void setUnSelectColor(int color) {
		this.unSelectColor = color;
		invalidate();
	}

	public void setTextColor(int color) {
		this.textColor = color;
		invalidate();
	}

	public void setProgress(float progress) {
		// Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring fits the smaller side and is centred, and the stroke is a twelfth of that side.
		// The oval is inset by half the stroke so the line is not clipped. For 120×120 the stroke
		// is 10 and the oval spans 5..115.
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		float left = (getWidth() - size) / 2 + stroke / 2;
		float top = (getHeight() - size) / 2 + stroke / 2;
		oval.set(left, top, left + size - stroke, top + size - stroke);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(unSelectColor);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(selectColor);
		// -90 degrees starts the arc at the top. A progress of 25 sweeps 90 degrees clockwise.
		canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextSize(size / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		// The cast drops the fraction, so 66.9 shows as "66%".
		String text = (int) progress + "%";
		// Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
		// and centres the text vertically.
		float y = getHeight() / 2 - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(text, getWidth() / 2, y, paint);
	}
}
