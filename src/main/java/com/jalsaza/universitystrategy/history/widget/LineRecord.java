/*
 * One laid-out line of a CustomTextView: its height, plus two parallel lists where segments.get(i)
 * pairs with offsets.get(i). toString prints each pair as segment:offset after the height, so both
 * lists must have the same length.
 */
package com.jalsaza.universitystrategy.history.widget;

import java.util.ArrayList;

class LineRecord {

	final CustomTextView textView;
	public ArrayList<Object> segments;
	public ArrayList<Integer> offsets;
	public int height;

	LineRecord(CustomTextView textView) {
		this.textView = textView;
		segments = new ArrayList<Object>();
		offsets = new ArrayList<Integer>();
	}

	public String toString() {
		StringBuilder s = new StringBuilder("height:" + height + "   ");
		for (int i = 0; i < segments.size(); i++)
			s.append(segments.get(i) + ":" + String.valueOf(offsets.get(i)));
		return s.toString();
	}
}
