/*
 * Untitled dialog with album, camera and cancel buttons. Every button closes it, and only album
 * and camera report a flag to the listener.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.jalsaza.universitystrategy.history.R;

/**
 * Picker for a new head picture (album or camera), answered through OnSelectPicListener.
 */
public class HeaderPickerDialog extends Dialog implements View.OnClickListener {
	private final OnSelectPicListener listener;

	public HeaderPickerDialog(Context context, OnSelectPicListener listener) {
		super(context);
		this.listener = listener;
		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_header_picker);
		findViewById(R.id.header_picker_album).setOnClickListener(this);
		findViewById(R.id.header_picker_camera).setOnClickListener(this);
		findViewById(R.id.header_picker_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before the listener runs. Cancel only closes it.
		dismiss();
		if (v.getId() == R.id.header_picker_album) {
			// Album reports 0 and camera reports 1.
			listener.OnSelectPicClick(0);
		} else if (v.getId() == R.id.header_picker_camera) {
			listener.OnSelectPicClick(1);
		}
	}
}
