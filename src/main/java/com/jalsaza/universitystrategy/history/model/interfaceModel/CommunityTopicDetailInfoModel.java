/*
 * Topic header with id, title, desc, type, img and join_num as strings, plus a join_user list of
 * CommunityTopicDetailJoinModel entries.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class CommunityTopicDetailInfoModel extends BaseDataProvider {
    public String id;
    public String join_num;
    public String title;
    public String desc;
    public String type;
    public String img;
  public List<CommunityTopicDetailJoinModel> join_user;
}
