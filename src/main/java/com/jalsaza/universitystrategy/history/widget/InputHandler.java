/*
 * Lets InputView show the soft keyboard (what 0) or hide it (what 1) through posted messages.
 * Other codes are ignored.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.os.Handler;
import android.os.Message;

class InputHandler extends Handler {

	final InputView inputView;

	InputHandler(InputView inputView) {
		this.inputView = inputView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.inputView.showSoftInput();
			break;
		case 1:
			this.inputView.hideSoftInput();
			break;
		default:
			break;
		}

	}
}
