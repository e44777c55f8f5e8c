/*
 * Merges post fields and reply fields into one record led by action_type_name, action_type and
 * action_time; any field that nothing assigns stays null.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class CommunityUserPostModel extends BaseDataProvider {

    public String action_type_name;
    public String action_type;
    public String action_time;
    //theme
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
    public String subject;//子板id

    /**
     * These reply-side fields match the ones of the same name in CommunityPostDetaiReplylModel.
     */
    public String reply_id;
    public String to_user_id;
    public String post_id;
    public String level;

    public String allow_good;
    public List<CommunityHomeSubjectModel> subject_info;


    /**
     * reply and post give nested context, and post uses the info type that does not extend
     * BaseDataProvider.
     */
    public List<CommunityPostDetaiReplylModel> reply;
    public CommunityPostDetaiInfolModel post;


}
