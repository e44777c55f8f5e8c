/*
 * Each click switches an ExpandableTextView between its collapsed and expanded line limits. It
 * then forwards the click to the view's own clickListener, if one is set.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.View;
import android.view.View.OnClickListener;

class ExpandClickListener implements OnClickListener {
    final ExpandableTextView textView;

    ExpandClickListener(ExpandableTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Any limit other than the collapsed one counts as expanded, so it collapses on the next
        // click.
        if(this.textView.currentMaxLines == ExpandableTextView.collapsedMaxLines) {
            this.textView.currentMaxLines = ExpandableTextView.expandedMaxLines;
            this.textView.setMaxLines(this.textView.currentMaxLines);
        } else {
            this.textView.currentMaxLines = ExpandableTextView.collapsedMaxLines;
            this.textView.setMaxLines(this.textView.currentMaxLines);
        }

        if(this.textView.clickListener != null) {
            this.textView.clickListener.onClick(v);
        }

    }
}
