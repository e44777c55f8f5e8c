/*
 * Mutable expand state shared with HeightAnimation. currentHeight starts at -1 until an animation
 * frame writes it.
 */
package com.jalsaza.universitystrategy.history.widget;

class ExpandState {
	boolean expanded = false;
	boolean animating = false;
	int currentHeight = -1;
	int expandedHeight;
}
