package com.jalsaza.universitystrategy.history.widget;

/**
 * Page transition of TransitionViewPager.
 */
public enum TransitionEffect {
	Standard, Tablet
}
