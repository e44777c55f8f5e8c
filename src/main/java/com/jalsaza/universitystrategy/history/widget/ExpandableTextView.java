package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows collapsedMaxLines lines and opens to all of them on a tap, and back
 * (ExpandClickListener). A click listener set on it runs after each toggle.
 */
public class ExpandableTextView extends TextView {

	static int collapsedMaxLines = 3;
	static int expandedMaxLines = Integer.MAX_VALUE;

	int currentMaxLines = collapsedMaxLines;
	OnClickListener clickListener;

	public ExpandableTextView(Context context) {
		super(context);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setMaxLines(currentMaxLines);
		super.setOnClickListener(new ExpandClickListener(this));
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.clickListener = l;
	}
}
