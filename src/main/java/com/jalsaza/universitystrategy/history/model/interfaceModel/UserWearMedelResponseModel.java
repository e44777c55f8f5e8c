/*
 * Response wrapper whose res field carries a UserWearMedelModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class UserWearMedelResponseModel extends InterfaceResponseBase {

    public UserWearMedelModel res;
}
