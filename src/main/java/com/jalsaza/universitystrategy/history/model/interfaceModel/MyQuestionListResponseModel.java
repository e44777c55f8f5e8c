/*
 * Response wrapper whose res carries a PostsBasicListModel for the my-questions list.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.PostsBasicListModel;

public class MyQuestionListResponseModel extends InterfaceResponseBase {
    public PostsBasicListModel res;
}
