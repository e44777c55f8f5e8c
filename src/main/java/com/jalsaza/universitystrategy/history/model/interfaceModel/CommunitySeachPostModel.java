/*
 * A trimmed post for search results with id, content, poster, counters and subject, but no image
 * or user lists.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class CommunitySeachPostModel extends BaseDataProvider {


    public String id;
    public String content;
    public String user_id;
    public String good_num;
    public String reply_num;
    public String subject;

}
