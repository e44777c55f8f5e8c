package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import java.util.List;

/**
 * The brush-face result: the tags around the round head, drawn by ViewCommunityCircle.
 */
public class ViewUserTagResult extends ViewCommunityCircle {

	public ViewUserTagResult(Context context) {
		super(context);
	}

	public ViewUserTagResult(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showTagResult(List<String> tags, Bitmap head) {
		setTagData(tags);
		if (head != null) {
			setImageData(head);
		}
	}
}
