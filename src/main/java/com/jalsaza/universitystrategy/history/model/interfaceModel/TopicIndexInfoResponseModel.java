/*
 * Response wrapper whose res field carries one TopicIndexInfoModel payload, added to what
 * InterfaceResponseBase declares.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.TopicIndexInfoModel;

public class TopicIndexInfoResponseModel extends InterfaceResponseBase
{
	public TopicIndexInfoModel res;
}
