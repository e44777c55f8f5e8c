/*
 * Handles clicks on one emoji slot of an InputView. A delete slot reports code 0 with index -1 and
 * empty text. An emoji slot reports code 2 with its index and a SpannableString that EmojiParser
 * builds from MsgFaceUtils data. Nothing is sent when the InputView has no inputViewClickListener.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;

import com.huang.androidemojidemo.EmojiParser;
import com.huang.androidemojidemo.MsgFaceUtils;

class EmojiClickListener implements OnClickListener {

	final InputView inputView;

	private int index;

	private boolean isDelete = false;

	public EmojiClickListener(InputView inputView, int index, boolean isDel) {
		this.inputView = inputView;
		this.index = index;
		this.isDelete = isDel;
	}

	@Override
	public void onClick(View v) {
		if (isDelete) {
			if (this.inputView.inputViewClickListener != null) {
				this.inputView.inputViewClickListener.onInputViewClick(0, -1, "");
			}
		} else {
			// index must be valid for both faceImgNames and faceImgs, because both arrays are read
			// at the same position.
			String convertEmoji = EmojiParser.getInstance(this.inputView.context)
					.convertEmoji(MsgFaceUtils.faceImgNames[index]);
			SpannableString charSequence = EmojiParser.getInstance(
					this.inputView.context).addFace(this.inputView.context,
					MsgFaceUtils.faceImgs[index], convertEmoji);
			if (this.inputView.inputViewClickListener != null) {
				this.inputView.inputViewClickListener.onInputViewClick(2, index, charSequence);
			}
		}
	}
}
