package com.jalsaza.universitystrategy.history.widget;

/**
 * flag 0 picks from the album, 1 takes a photo.
 */
public interface OnSelectPicListener {
	public void OnSelectPicClick(int flag);
}
