/*
 * One reply in a post thread; its own reply list holds more replies of the same type, so the data
 * can nest as a tree.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;

import java.util.List;

public class CommunityPostDetaiReplylModel extends BaseDataProvider {

    public String content;
    public String id;
    public String good_num;
    public String reply_num;
    public String reply_time;
    public String user_id;
    public String reply_id;//回复的楼层
    public String check;
    public String post_id;
    public String to_user_id;
    public String level;
    public String reply_ip;
    /**
     * This field refers back to this type, so code that walks it needs a null check at every
     * level, because nested lists default to null.
     */
    public List<CommunityPostDetaiReplylModel> reply;
    public List<UserInfoModel> user;

}
