/*
 * Response wrapper whose res carries the logged-in user's information as a UserInfoModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;

public class LoginResponseModel extends InterfaceResponseBase {
    public UserInfoModel res;
}
