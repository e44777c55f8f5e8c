/*
 * Response envelope whose res is a single CommunityPostReplyModel record.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class CommunityPostReplyResponseModel extends InterfaceResponseBase {

    public CommunityPostReplyModel res;
}
