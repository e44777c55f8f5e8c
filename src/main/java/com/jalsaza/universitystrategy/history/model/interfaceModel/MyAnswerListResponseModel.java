/*
 * Response wrapper whose res carries a PostsReplyList for the my-answers list.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.PostsReplyList;

public class MyAnswerListResponseModel extends InterfaceResponseBase {
    public PostsReplyList res;
}
