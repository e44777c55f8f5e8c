/*
 * Response envelope whose res is a list of search post entries.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import java.util.List;

public class CommunitySeachPostResponseModel extends InterfaceResponseBase {

    public List<CommunitySeachPostModel> res;
}
