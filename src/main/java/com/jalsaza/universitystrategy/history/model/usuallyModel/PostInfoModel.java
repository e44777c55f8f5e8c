/*
 * Extends PostsBasicInfoModel with paging text fields and reply_list, so one object carries a
 * question's header fields together with a page of PostsReplyInfo replies.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class PostInfoModel  extends PostsBasicInfoModel
{
	public String total     = "";
	public String   pagesize       = "";
	public String  break_count     = "";

	public List<PostsReplyInfo> reply_list;
	
}
