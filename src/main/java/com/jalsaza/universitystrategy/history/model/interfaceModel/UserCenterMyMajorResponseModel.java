/*
 * Response wrapper whose res field carries a UserCenterMyMajorModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class UserCenterMyMajorResponseModel extends InterfaceResponseBase {

    public UserCenterMyMajorModel res;
}
