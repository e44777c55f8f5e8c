/*
 * One post inside a topic detail, carrying the feed post fields plus its replies instead of
 * subject_info.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;

import java.util.List;

public class CommunityTopicDetaiPostModel extends BaseDataProvider {


    public String content;
    public String create_ip;
    public String create_time;
    public String id;
    public List<String> img;
    public String good_num;
    public String reply_num;
    public String reply_time;
    public String reply_user_id;
    public String user_id;
    public String subject;
    public String check;
    public String allow_good;
    public List<UserInfoModel> user;
    /**
     * Replies reuse CommunityPostDetaiReplylModel, so each reply can nest further replies; the
     * list is null when nothing assigns it.
     */
    public List<CommunityPostDetaiReplylModel> reply;

}
