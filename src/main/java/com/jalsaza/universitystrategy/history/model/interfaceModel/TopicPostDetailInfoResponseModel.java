/*
 * Response wrapper whose res field carries one PostInfoModel, which is a post together with a page
 * of its replies.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.PostInfoModel;

public class TopicPostDetailInfoResponseModel extends InterfaceResponseBase
{
	public PostInfoModel res;
}
