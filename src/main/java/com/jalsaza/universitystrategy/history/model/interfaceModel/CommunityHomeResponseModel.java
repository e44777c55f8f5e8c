/*
 * Response envelope whose res holds the feed posts and ads.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class CommunityHomeResponseModel extends InterfaceResponseBase {

    public CommunityHomePostModel res;
}
