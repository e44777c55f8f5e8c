/*
 * Has the same fields as CommunityHomeModel but extends nothing, so it lacks any members that
 * BaseDataProvider adds.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;

import java.util.List;

public class CommunityPostDetaiInfolModel  {


    public String content;
    public String create_ip;
    public String create_time;
    public String id;
    /**
     * img, user and subject_info default to null, so check each one before reading it.
     */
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
    public List<CommunityHomeSubjectModel> subject_info;

}
