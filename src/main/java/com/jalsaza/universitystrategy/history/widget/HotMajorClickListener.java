/*
 * Click listener for a hot major entry that passes the model's major name and id to
 * ViewMajorRecommend's item click listener.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.view.View;

import com.jalsaza.universitystrategy.history.model.MyInterface.MajorSearchHotInfoBaseModel;

class HotMajorClickListener implements View.OnClickListener {
	final ViewMajorRecommend recommendView;
	private MajorSearchHotInfoBaseModel model;
	private Context context;

	public HotMajorClickListener(ViewMajorRecommend recommendView, Context context, MajorSearchHotInfoBaseModel model) {
		this.recommendView = recommendView;
		this.model = model;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// If no listener has been set on the view, the click does nothing.
		if (recommendView.itemClickListener != null) {
			recommendView.itemClickListener.OnHotMajorItemClick(model.major_name,model.major_id);
		}
	}

}
