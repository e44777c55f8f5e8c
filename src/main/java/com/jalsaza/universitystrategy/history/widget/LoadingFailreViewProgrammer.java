/*
 * Full-area white panel with a centred failure message. A tap anywhere on it reports position 1 to
 * the registered listener.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The failure message of LoadingFailureOverlay; a tap anywhere asks the listener to retry
 * (position 1).
 */
public class LoadingFailreViewProgrammer extends LinearLayout implements View.OnClickListener {

	private LoadingFailreClickListener listener;

	public LoadingFailreViewProgrammer(Context context) {
		super(context);
		init(context);
	}

	public LoadingFailreViewProgrammer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.WHITE);
		TextView message = new TextView(context);
		message.setText("加载失败，点击重试");
		message.setTextColor(0xFF999999);
		message.setGravity(Gravity.CENTER);
		addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The listener sits on the whole layout, so any tap on the panel counts as retry.
		setOnClickListener(this);
	}

	public void setOnLoadingFailreClickListener(LoadingFailreClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps are ignored.
		if (listener != null) {
			listener.onLoadingFailreClick(1);
		}
	}
}
