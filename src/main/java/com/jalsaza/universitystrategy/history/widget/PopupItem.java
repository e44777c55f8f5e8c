package com.jalsaza.universitystrategy.history.widget;

/**
 * One entry of QuestionPopupWindow, handed back through OnPopupItemClickListener.
 */
public class PopupItem {
}
