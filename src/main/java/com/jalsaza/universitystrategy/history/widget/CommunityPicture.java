/*
 * Lays out a post's picture URLs as tiles in horizontal rows of three, stacked vertically. Each
 * tile gets a PicClickListener holding the full list and the tile's index.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The pictures of a post, three square tiles a row; a tile opens the pictures at its index.
 */
public class CommunityPicture extends LinearLayout {

	Context context;

	public CommunityPicture(Context context) {
		super(context);
		init(context);
	}

	public CommunityPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
	}

	public void setPictures(List<String> urls, boolean needLocation, int screenWidth) {
		// Old tiles are removed first, so calling this again replaces the grid rather than
		// appending to it.
		removeAllViews();
		LinearLayout row = null;
		for (int i = 0; i < urls.size(); i++) {
			// A new row starts at indices 0, 3, 6, …, so seven URLs give rows of 3, 3 and 1. Index
			// 0 always makes a row before the first tile is added.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				row.setOrientation(HORIZONTAL);
				addView(row);
			}
			CommunityCircleItemView item = new CommunityCircleItemView(context);
			item.setData(screenWidth, urls.get(i), 0);
			item.setOnClickListener(new PicClickListener(this, urls, i, needLocation));
			row.addView(item);
		}
	}
}
