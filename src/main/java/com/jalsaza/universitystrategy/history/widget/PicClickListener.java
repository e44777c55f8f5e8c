/*
 * Opens CommunityPreviewPicActivity for a list of pictures. It passes the non-empty URLs with
 * their thumbnail path segment removed, the tapped index, and the needLocation flag.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalsaza.universitystrategy.history.app.CommunityPreviewPicActivity;

import java.util.ArrayList;
import java.util.List;

class PicClickListener implements OnClickListener {

	final CommunityPicture picture;

	private List<String> imageUrls;
	private int index;
	private boolean needLocation = false;


	public PicClickListener(CommunityPicture picture, List urls, int index,
			boolean needLocation) {
		this.picture = picture;
		this.imageUrls = urls;
		this.index = index;
		this.needLocation = needLocation;
	}

	@Override
	public void onClick(View v) {
		// A null or empty list makes the click do nothing.
		if (imageUrls == null || imageUrls.size() <= 0) {
			return;
		}

		ArrayList<String> previewUrls = new ArrayList<String>();
		for (int i = 0; i < imageUrls.size(); i++) {
			String url = imageUrls.get(i);
			if (!TextUtils.isEmpty(url)) {
				// Every /thumb/ segment is replaced, so .../img/thumb/a.jpg becomes .../img/a.jpg.
				if (url.contains("/thumb/")) {
					url = url.replace("/thumb/", "/");
				}
				previewUrls.add(url);
			}
		}

		// Starts the activity from the owning CommunityPicture's context.
		Intent intent = new Intent(picture.context, CommunityPreviewPicActivity.class);
		intent.putStringArrayListExtra("imgs", previewUrls);
		intent.putExtra("needLocation", needLocation);
		intent.putExtra("index", index);

		picture.context.startActivity(intent);
	}
}
