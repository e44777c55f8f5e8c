/*
 * Response wrapper whose res field carries a UserInfoModel, the same payload type that
 * UserInfoResponseModel uses.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;

public class UserRegisterResponseModel extends InterfaceResponseBase {

    public UserInfoModel res;
}
