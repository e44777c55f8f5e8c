/*
 * Single callback that reports a selected subject as one int value.
 */
package com.jalsaza.universitystrategy.history.widget;

public interface OnSelectSubjectClickListener {
	public void OnSelectSubjectClick(int which);
}
