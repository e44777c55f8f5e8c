/*
 * Response wrapper whose res carries unread pushed-question data as a PushUnReadQuestionModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.PushUnReadQuestionModel;

public class PushUnReadQuestionResponseModel extends InterfaceResponseBase {
    public PushUnReadQuestionModel res;
}
