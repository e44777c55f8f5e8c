/*
 * Response envelope whose res is a list of CommunitySelectTopicModel items.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import java.util.List;

public class CommunitySelectTopicResponseModel extends InterfaceResponseBase {
    public List<CommunitySelectTopicModel> res;
}
