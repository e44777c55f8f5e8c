/*
 * Payload holding only user_id, which stays null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class UserForgetPswModel extends BaseDataProvider {

    public String user_id;
}
