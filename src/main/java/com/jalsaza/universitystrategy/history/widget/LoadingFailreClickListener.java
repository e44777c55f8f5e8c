package com.jalsaza.universitystrategy.history.widget;

/**
 * position 1 is the retry action of LoadingFailreViewProgrammer.
 */
public interface LoadingFailreClickListener {
	public void onLoadingFailreClick(int position);
}
