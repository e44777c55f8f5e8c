/*
 * Plain message with a single flag that stays false until the sender sets it.
 */
package com.jalsaza.universitystrategy.history.model.EventBusModel;

/*
忽略某个帖子的时候，如果这个帖子的author在列表中，则去掉
 */
public class onCommunityRefreshEvent {
    public boolean needRefresh;
}
