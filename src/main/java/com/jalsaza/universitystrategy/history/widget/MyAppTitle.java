/*
 * Title bar built in code with five views in a row: left button, left image, title, right image
 * and right button. The title takes the leftover width. Setters change each view's visibility,
 * text, icon or image. Clicks are routed by which view was hit: the right button goes to the right
 * listener, and everything wired to this class goes to the left listener.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.util.AppUtils;

/**
 * Title bar: left button, left image, title, right image, right button, side by side. A click on
 * the left button or the left image goes to OnLeftButtonClickListener, one on the right button to
 * OnRightButtonClickListener.
 */
public class MyAppTitle extends LinearLayout implements View.OnClickListener {

	private TextView leftButton;
	private ImageView leftImage;
	private TextView titleText;
	private ImageView rightImage;
	private TextView rightButton;

	private OnLeftButtonClickListener onLeftButtonClickListener;
	private OnRightButtonClickListener onRightButtonClickListener;

	public MyAppTitle(Context context) {
		super(context);
		init(context);
	}

	public MyAppTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFF00AAEA);
		// Sizes go through AppUtils.dipToPx, so the 48 bar height, 10 padding and 30 icon size are
		// in dp.
		setMinimumHeight(AppUtils.dipToPx(48.0F, context));
		int padding = AppUtils.dipToPx(10.0F, context);
		int iconSize = AppUtils.dipToPx(30.0F, context);

		// The left button starts with the text "返回", so the default bar has a back button.
		leftButton = newButton(context, padding);
		leftButton.setText("返回");
		leftImage = new ImageView(context);
		// The left image shares this click handler, so its taps reach the left-button listener.
		leftImage.setOnClickListener(this);
		titleText = new TextView(context);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleText.setGravity(Gravity.CENTER);
		titleText.setSingleLine(true);
		// The right image gets no click listener, so taps on it are not reported.
		rightImage = new ImageView(context);
		rightButton = newButton(context, padding);

		addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(leftImage, new LayoutParams(iconSize, iconSize));
		// Zero width with weight 1 gives the title whatever width the buttons and images leave.
		addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(rightImage, new LayoutParams(iconSize, iconSize));
		addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// By default the left button, title and right button are visible, and both images are
		// gone.
		setButtonsVisible(true, false, true, false, true);
	}

	private TextView newButton(Context context, int padding) {
		TextView button = new TextView(context);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		button.setGravity(Gravity.CENTER);
		button.setPadding(padding, 0, padding, 0);
		button.setOnClickListener(this);
		return button;
	}

	/**
	 * GONE, unlike INVISIBLE, frees the view's space in the row.
	 */
	private static int visibility(boolean visible) {
		return visible ? View.VISIBLE : View.GONE;
	}

	/**
	 * Shows or hides, in order: left button, left image, title, right image, right button.
	 */
	public void setButtonsVisible(boolean leftButtonVisible, boolean leftImageVisible,
			boolean titleVisible, boolean rightImageVisible, boolean rightButtonVisible) {
		leftButton.setVisibility(visibility(leftButtonVisible));
		leftImage.setVisibility(visibility(leftImageVisible));
		// The title keeps its place so the buttons stay at the sides.
		titleText.setVisibility(titleVisible ? View.VISIBLE : View.INVISIBLE);
		rightImage.setVisibility(visibility(rightImageVisible));
		rightButton.setVisibility(visibility(rightButtonVisible));
	}

	public void setAppTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * icon is a drawable id shown before the text, 0 for none.
	 */
	public void setLeftButton(boolean visible, String text, int icon) {
		leftButton.setVisibility(visibility(visible));
		leftButton.setText(text);
		// The icon goes on the left of the text. Ids of 0 leave a side without an icon.
		leftButton.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
	}

	public void setLeftImage(boolean visible, String url, int defaultImage) {
		leftImage.setVisibility(visibility(visible));
		// The default image is set only for a non-zero id, before the URL image is loaded over it.
		if (defaultImage != 0) {
			leftImage.setImageResource(defaultImage);
		}
		AppUtils.loadPlainImage(leftImage, url);
	}

	public void setRightButton(boolean visible, String text, int icon) {
		rightButton.setVisibility(visibility(visible));
		rightButton.setText(text);
		// Unlike the left button, the icon goes after the text.
		rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
	}

	public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
		this.onLeftButtonClickListener = listener;
	}

	public void setOnRightButtonClickListener(OnRightButtonClickListener listener) {
		this.onRightButtonClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the right button is checked by identity. Every other sender, meaning the left
		// button and left image, goes to the left listener. A missing listener makes the click do
		// nothing.
		if (v == rightButton) {
			if (onRightButtonClickListener != null) {
				onRightButtonClickListener.OnRightButtonClick(v);
			}
		} else if (onLeftButtonClickListener != null) {
			onLeftButtonClickListener.onLeftButtonClick(v);
		}
	}
}
