/*
 * Long-press handler that shows a CopyDialog holding the pressed view's text; it must be attached
 * only to TextViews, since the view is cast without a check.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.widget.CopyDialog;

/**
 * 长按文字弹出复制框
 */
public class CopyLongClickListener implements View.OnLongClickListener {

    private final Context context;

    public CopyLongClickListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onLongClick(View v) {
        CopyDialog dialog = new CopyDialog(context, android.R.style.Theme_Dialog);
        dialog.setText(((TextView) v).getText());
        dialog.show();
        // Returning true consumes the long press.
        return true;
    }
}
