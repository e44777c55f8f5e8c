/*
 * Row view that shows a title, a progress bar and its percentage, inflated from its layout into
 * itself. setProgressData swaps the bar's drawable while keeping the old bounds, then sets the bar
 * and the text from the same percentage.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;

public class ProgressItemView extends LinearLayout{
	private View rootView;
	private TextView titleView;
	private ProgressBar progressBar;
	private TextView percentView;
	
	public ProgressItemView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		rootView = View.inflate(context, R.layout.scan_progress_item, this);
		titleView = (TextView) rootView.findViewById(R.id.school_name);
		progressBar = (ProgressBar) rootView.findViewById(R.id.item_bar);
		percentView = (TextView) rootView.findViewById(R.id.item_percent);
	}
	
	public void setProgressData(String title, Drawable drawable, int percentage){
		// The fields stay null if the layout lacks one of the ids, and the call then does nothing.
		if(titleView == null || progressBar == null || percentView == null){
			return;
		}
		//更换进度条图片时保留原有的尺寸
		Rect rect = progressBar.getProgressDrawable().getBounds();
		progressBar.setProgressDrawable(drawable);
		// The new drawable takes the old rectangle, so it draws at the same position and size.
		progressBar.getProgressDrawable().setBounds(rect);
		progressBar.setProgress(percentage);
		titleView.setText(title);
		// For example, percentage 40 shows "40%"; the bar gets the same value measured against its
		// maximum.
		percentView.setText(percentage + "%");
	}
}
