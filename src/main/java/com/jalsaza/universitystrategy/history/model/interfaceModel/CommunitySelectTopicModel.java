package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

/**
 * One topic that can be picked for a post.
 */
public class CommunitySelectTopicModel extends BaseDataProvider {
    public String id = "";
    public String title = "";
}
