/*
 * Response wrapper whose res field carries a single PostsReplyInfo record, added to what
 * InterfaceResponseBase declares.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.PostsReplyInfo;

public class TopicPostsReplyInfoResponseModel extends InterfaceResponseBase
{
	public PostsReplyInfo res;
}
