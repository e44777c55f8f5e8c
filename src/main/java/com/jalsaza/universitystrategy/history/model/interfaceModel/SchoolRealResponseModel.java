/*
 * Response wrapper with a string res that starts as empty rather than null.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class SchoolRealResponseModel extends InterfaceResponseBase {
    public String res = "";
}
