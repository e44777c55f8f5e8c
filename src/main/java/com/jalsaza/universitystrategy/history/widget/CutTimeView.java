package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CutTimeView extends TextView {

	public CutTimeView(Context context) {
		super(context);
	}

	public CutTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
