/*
 * Combines one post's info record with the top-level list of its replies.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class CommunityPostDetailModel extends BaseDataProvider {


    public CommunityPostDetaiInfolModel info;
    public List<CommunityPostDetaiReplylModel> reply;
}
