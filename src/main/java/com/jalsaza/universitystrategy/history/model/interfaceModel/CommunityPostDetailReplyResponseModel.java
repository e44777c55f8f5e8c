/*
 * Response envelope whose res is a bare list of reply models.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import java.util.List;

public class CommunityPostDetailReplyResponseModel extends InterfaceResponseBase {

    public List<CommunityPostDetaiReplylModel> res;
}
