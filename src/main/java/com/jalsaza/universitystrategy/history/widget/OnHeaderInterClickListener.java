/*
 * Callback that HeaderClickListener calls with the topic model bound to the clicked header.
 */
package com.jalsaza.universitystrategy.history.widget;

import com.jalsaza.universitystrategy.history.model.interfaceModel.CommunityTopicDetailJoinModel;

public interface OnHeaderInterClickListener {
    void onHeaderInterClick(CommunityTopicDetailJoinModel item);
}
