/*
 * Response envelope whose res holds one post's info and its replies.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class CommunityPostDetailResponseModel extends InterfaceResponseBase {

    public CommunityPostDetailModel res;
}
