/*
 * One joined user entry whose user_id, avatar, nickname and max_line are all held as strings.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class CommunityTopicDetailJoinModel extends BaseDataProvider {
    public String user_id;
    public String avatar;
    public String nickname;
    public String max_line;
}
