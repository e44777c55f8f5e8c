/*
 * Pairs a topic's header info with the list of posts that belong to it.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class CommunityTopicDetailModel extends BaseDataProvider {


    public CommunityTopicDetailInfoModel info;
    public List<CommunityTopicDetaiPostModel> post;
}
