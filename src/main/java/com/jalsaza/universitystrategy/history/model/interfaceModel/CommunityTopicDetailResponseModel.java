/*
 * Response envelope whose res holds a topic's info and its posts.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class CommunityTopicDetailResponseModel extends InterfaceResponseBase {

    public CommunityTopicDetailModel res;
}
