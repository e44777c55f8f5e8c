/*
 * Layout data for a CustomTextView: its lines as LineRecords, plus a span count, line range, draw
 * offsets and a line limit.
 */
package com.jalsaza.universitystrategy.history.widget;

import java.util.ArrayList;

class TextLayoutInfo {
	ArrayList<LineRecord> lines;
	public int spanCount;
	public int lineStart;
	public int lineEnd;
	public float offsetX;
	public float offsetY;
	public int maxLines;
	final CustomTextView textView;

	TextLayoutInfo(CustomTextView textView) {
		this.textView = textView;
	}
}
