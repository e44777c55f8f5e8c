/*
 * Linear layout holding a full-width EditText. It keeps a listener for input events and shows or
 * hides the soft keyboard for that field.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Text input with emoji keys (EmojiClickListener) reporting to OnInputViewClickListener;
 * InputHandler opens and closes the soft keyboard for it.
 */
public class InputView extends LinearLayout {

	/**
	 * The context is kept so the keyboard methods can reach the input method service.
	 */
	Context context;
	OnInputViewClickListener inputViewClickListener;
	private EditText editText;

	public InputView(Context context) {
		super(context);
		init(context);
	}

	public InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		editText = new EditText(context);
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnInputViewClickListener(OnInputViewClickListener listener) {
		this.inputViewClickListener = listener;
	}

	void showSoftInput() {
		// Focus is requested first because the keyboard is shown for the focused field.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT shows the keyboard as an implicit request rather than a forced one.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding goes through the field's window token. Flags 0 hides the keyboard regardless of
		// how it was opened.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
