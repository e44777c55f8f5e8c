/*
 * A title-less dialog with a confirm row and a cancel row. The confirm row sends the URL stored by
 * setPicUrl to the registered OnDeletePicListener, and both rows close the dialog. onClick reads
 * the listener and the URL only when a row is tapped, so set them before showing the dialog.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.jalsaza.universitystrategy.history.R;

public class DeletePicDialog extends Dialog implements OnClickListener {

	private OnDeletePicListener listener;

	private String picUrl;

	public DeletePicDialog(Context context, int theme) {
		super(context, theme);
		initWindow(context);
	}

	private void bindButtons() {
		findViewById(R.id.ll_accuse).setOnClickListener(this);
		findViewById(R.id.ll_cancel).setOnClickListener(this);
	}

	private void initWindow(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_delete_pic);
		bindButtons();
	}

	public void setListener(OnDeletePicListener lis) {
		listener = lis;
	}

	public void setPicUrl(String url) {
		picUrl = url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_accuse:
			if (listener != null) {
				// This dialog only ever sends type 1. picUrl is still null here if setPicUrl was
				// never called.
				listener.OnDeletePicClick(1, picUrl);
			}
			dismiss();
			cancel();
			break;
		case R.id.ll_cancel:
			dismiss();
			cancel();
			break;

		default:
			break;
		}
	}
}
