/*
 * Callback that receives the chosen popup item, its index and the subject.
 */
package com.jalsaza.universitystrategy.history.widget;

public interface OnPopupItemClickListener {
    public void onPopupItemClick(PopupItem item, int which, String subject);
}
