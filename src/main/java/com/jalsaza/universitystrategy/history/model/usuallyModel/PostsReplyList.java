/*
 * Page of PostsReplyInfo replies with pagesize, break_count and total as text; reply_list stays
 * null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class PostsReplyList extends BaseDataProvider {

    public String pagesize = "";
    public String break_count = "";
    public String total = "";
    public List<PostsReplyInfo> reply_list;
}
