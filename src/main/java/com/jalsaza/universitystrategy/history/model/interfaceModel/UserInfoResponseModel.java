/*
 * Response wrapper whose res field carries a UserInfoModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;

public class UserInfoResponseModel extends InterfaceResponseBase {

    public UserInfoModel res;
}
