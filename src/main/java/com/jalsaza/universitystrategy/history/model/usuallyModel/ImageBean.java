/*
 * Pairs an Android Bitmap with an int number that defaults to 0; the class does not extend
 * BaseDataProvider.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import android.graphics.Bitmap;

public class ImageBean {

	public Bitmap bitmap;
	public int      number;
}
