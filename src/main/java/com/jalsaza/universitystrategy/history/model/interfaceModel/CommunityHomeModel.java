/*
 * Describes one feed post: its text, creation and reply details, counters and poster ids, plus
 * linked user and subject lists.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;

import java.util.List;

public class CommunityHomeModel extends BaseDataProvider {


    public String content;
    public String create_ip;
    public String create_time;
    public String id;
    /**
     * Lists default to null, not empty, so check img before iterating it.
     */
    public List<String> img;
    /**
     * Counters such as good_num and reply_num are strings and must be parsed before any
     * arithmetic.
     */
    public String good_num;
    public String reply_num;
    public String reply_time;
    public String reply_user_id;
    public String user_id;
    public String subject;
    public String check;
    public String allow_good;
    /**
     * user is a List, so reading the poster means picking an element and handling a null or empty
     * list.
     */
    public List<UserInfoModel> user;
    public List<CommunityHomeSubjectModel> subject_info;


}
