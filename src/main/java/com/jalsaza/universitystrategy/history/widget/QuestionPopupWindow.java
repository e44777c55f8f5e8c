package com.jalsaza.universitystrategy.history.widget;

import android.content.Context;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Menu of up to three PopupItems for a subject; PopupItemClickListener reports the tapped one.
 */
public class QuestionPopupWindow extends PopupWindow {

	OnPopupItemClickListener listener;
	List<PopupItem> items;
	String subject;

	public QuestionPopupWindow(Context context, List<PopupItem> items, String subject,
			OnPopupItemClickListener listener) {
		super(context);
		this.items = items;
		this.subject = subject;
		this.listener = listener;
	}
}
