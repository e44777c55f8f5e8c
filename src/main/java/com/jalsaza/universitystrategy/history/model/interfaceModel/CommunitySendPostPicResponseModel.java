/*
 * Response envelope whose res is one plain string rather than a model.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class CommunitySendPostPicResponseModel extends InterfaceResponseBase {

    public String res;
}
