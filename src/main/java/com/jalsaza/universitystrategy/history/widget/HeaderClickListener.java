/*
 * Click handler that passes its bound topic model to the header's OnHeaderInterClickListener.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.view.View;

import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityTopicDetailJoinModel;

class HeaderClickListener implements View.OnClickListener {
    final ViewCommunityTopicHeader header;
    private CommunityTopicDetailJoinModel model;

    public HeaderClickListener(ViewCommunityTopicHeader header, CommunityTopicDetailJoinModel model) {
        this.header = header;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The header's listener is read at click time, so a listener set after construction still
        // fires. A null model or a null listener makes the click do nothing.
        if ( model!= null && this.header.listener != null)
            this.header.listener.onHeaderInterClick(model);
    }
}
