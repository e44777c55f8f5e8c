/*
 * A flat post record with no images, users or subject lists, where every field is a string.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class CommunityPostReplyModel extends BaseDataProvider {

    /**
     * Matches the scalar fields of CommunityHomeModel except allow_good, which this type lacks.
     */
    public String content;
    public String create_ip;
    public String create_time;
    public String id;
    public String good_num;
    public String reply_num;
    public String reply_time;
    public String user_id;
    public String reply_user_id;
    public String subject;
    public String check;

}
