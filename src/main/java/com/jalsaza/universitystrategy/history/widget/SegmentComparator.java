/*
 * Orders TextSegments by ascending start offset. Both arguments are cast to TextSegment, so only
 * TextSegments can be compared.
 */
package com.jalsaza.universitystrategy.history.widget;

import java.util.Comparator;

class SegmentComparator implements Comparator {

	final CustomTextView textView;

	SegmentComparator(CustomTextView textView) {
		this.textView = textView;
	}

	public int compareByStart(TextSegment a, TextSegment b) {
		return a.start - b.start;
	}

	public int compare(Object a, Object b) {
		return compareByStart((TextSegment) a, (TextSegment) b);
	}
}
