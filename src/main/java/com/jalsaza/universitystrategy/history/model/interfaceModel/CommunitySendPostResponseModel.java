/*
 * Same shape as the picture response: res is one plain string.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class CommunitySendPostResponseModel extends InterfaceResponseBase {

    public String res;
}
