/*
 * Response envelope whose res holds a user profile and that user's post list.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class CommunityUserCenterResponseModel extends InterfaceResponseBase {

    public CommunityUserCenterModel res;
}
