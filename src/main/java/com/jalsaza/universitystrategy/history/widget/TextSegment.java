/*
 * One span of a CustomTextView's text, with start and end offsets, its text and a tag.
 */
package com.jalsaza.universitystrategy.history.widget;

class TextSegment {
	final CustomTextView textView;
	public int start;
	public int end;
	public CharSequence text;
	public Object tag;

	TextSegment(CustomTextView textView) {
		this.textView = textView;
	}
}
