/*
 * Draws the whole panel itself at a fixed height of 190 dp, with its width taken from the width
 * given to setGradeData. setGradeData stores the data and asks for both a new layout and a redraw;
 * setHeaderBitmap crops the head with AppUtils.cropToSquare and redraws. onDraw lays everything
 * out from fixed dp offsets: head circle, grade line, text row. A single Paint is reused, so each
 * part sets style, colour, size and alignment before drawing.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.jalsaza.universitystrategy.history.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's grade: the round head, below it a line of level labels with the middle one (the
 * current level) marked, then the progress text on the left and the gold text on the right.
 */
public class ViewUserCenterGrade extends View {

	private int screenWidth;
	private List<String> grades = new ArrayList<String>();
	private String progressText = "";
	private String goldText = "";
	private Bitmap header;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public ViewUserCenterGrade(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	public ViewUserCenterGrade(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	public void setGradeData(int screenWidth, List<String> grades, String progressText, String goldText) {
		this.screenWidth = screenWidth;
		this.grades = grades;
		this.progressText = progressText;
		this.goldText = goldText;
		requestLayout();
		invalidate();
	}

	public void setHeaderBitmap(Bitmap bitmap) {
		this.header = AppUtils.cropToSquare(bitmap);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A width of 0, as before setGradeData, falls back to the display width; resolveSize lets
		// the parent's spec limit it.
		int width = screenWidth > 0 ? screenWidth : getResources().getDisplayMetrics().widthPixels;
		// Height is always 190 dp, e.g. 570 px at density 3.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize((int) (190 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth();
		float radius = 40 * density;
		// Radius 40 dp with the circle's top 10 dp down, so its centre sits 50 dp from the top.
		float centerY = 10 * density + radius;

		if (header != null) {
			BitmapShader shader = new BitmapShader(header, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			Matrix matrix = new Matrix();
			// Scales the head so its width matches the 80 dp diameter, then moves it to the
			// circle's bounding box.
			float scale = 2 * radius / header.getWidth();
			matrix.setScale(scale, scale);
			matrix.postTranslate(width / 2 - radius, centerY - radius);
			shader.setLocalMatrix(matrix);
			paint.setShader(shader);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(width / 2, centerY, radius, paint);
			// Cleared so the outline and text that follow use plain colours.
			paint.setShader(null);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(width / 2, centerY, radius, paint);

		// 35 dp below the head circle, i.e. 125 dp from the top.
		float lineY = centerY + radius + 35 * density;
		paint.setTextAlign(Paint.Align.CENTER);
		int count = grades.size();
		if (count > 0) {
			// Each grade gets an equal slot with the dot at its centre, e.g. width 1000 with 5
			// grades gives step 200, dots at 100, 300 … 900, and a line from 100 to 900.
			float step = width / count;
			paint.setStrokeWidth(1 * density);
			canvas.drawLine(step / 2, lineY, width - step / 2, lineY, paint);
			paint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < count; i++) {
				float x = step / 2 + step * i;
				// For an even count the later of the two middle labels is marked, e.g. index 2 of
				// 4.
				boolean current = i == count / 2;
				paint.setColor(current ? 0xFFFFD200 : Color.WHITE);
				canvas.drawCircle(x, lineY, (current ? 6 : 4) * density, paint);
				paint.setTextSize((current ? 16 : 13) * density);
				// Labels are drawn 12 dp above the line.
				canvas.drawText(grades.get(i), x, lineY - 12 * density, paint);
			}
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(14 * density);
		// 35 dp below the line with 15 dp side insets, so the baseline sits at 160 dp, inside the
		// 190 dp height.
		float textY = lineY + 35 * density;
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(progressText, 15 * density, textY, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(goldText, width - 15 * density, textY, paint);
	}
}
