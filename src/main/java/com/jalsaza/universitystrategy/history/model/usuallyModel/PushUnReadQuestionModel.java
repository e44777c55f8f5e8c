/*
 * Holds user_id, question_id and reply_id strings, each empty by default.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class PushUnReadQuestionModel extends BaseDataProvider {
    public String user_id= "";
    public String question_id= "";
    public String reply_id= "";
}
