/*
 * Response envelope whose res is a CommunityMedalResModel, not a bare list.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class CommunityMedalRankResponseModel extends InterfaceResponseBase {

    public CommunityMedalResModel res;
}
