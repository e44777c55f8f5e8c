/*
 * DeletePicDialog calls this with type 1 and the picture URL.
 */
package com.jalsaza.universitystrategy.history.widget;

public interface OnDeletePicListener {
	public void OnDeletePicClick(int type, String filePath);
}
