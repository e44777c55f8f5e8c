package com.jalsaza.universitystrategy.history.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Picker for a new head picture (album or camera), answered through OnSelectPicListener.
 */
public class HeaderPickerDialog extends Dialog {

	public HeaderPickerDialog(Context context, int theme) {
		super(context, theme);
	}
}
