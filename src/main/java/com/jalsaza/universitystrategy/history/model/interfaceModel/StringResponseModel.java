/*
 * Response wrapper whose res is a plain string with no default value.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class StringResponseModel extends InterfaceResponseBase {
    public String res;
}
