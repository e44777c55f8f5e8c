/*
 * Response envelope whose res holds one ForceUpdateModel prompt.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class ForceUpdateResponseModel extends InterfaceResponseBase {
    public ForceUpdateModel res;
}
