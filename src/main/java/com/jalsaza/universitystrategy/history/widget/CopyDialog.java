/*
 * A title-less dialog with one copy row. Tapping the row copies the text last given to setText to
 * the clipboard through AppUtils, shows a toast through ToastUtils, and then closes the dialog.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.util.AppUtils;

public class CopyDialog extends Dialog implements OnClickListener {

	/**
	 * This stays null until setText is called. Both null and empty text skip the copy and the
	 * toast.
	 */
	private CharSequence text;

	private Context context;

	public CopyDialog(Context context, int theme) {
		super(context, theme);
		initWindow(context);
	}

	private void initViews() {
		findViewById(R.id.ll_copy).setOnClickListener(this);
	}

	private void initWindow(Context context) {
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_copy);
		initViews();
	}

	public void setText(CharSequence text) {
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_copy:
			// The dialog still closes below when there is nothing to copy.
			if (!TextUtils.isEmpty(text)) {
				AppUtils.copyToClipboard(context, text);
				ToastUtils.showToastMessage(context, "复制成功！", 1000);
			}
			dismiss();
			cancel();
			break;

		default:
			break;
		}
	}
}
