/*
 * Common base of the response wrappers here: it holds the errcode, errmsg, version and state
 * strings, and each subclass adds its own res payload.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class InterfaceResponseBase extends BaseDataProvider {
    public String errcode;
    public String errmsg;
    public String version;
    public String state;

    @Override
    public String toString() {
        return "InterfaceResponseBase [errcode=" + errcode + ", errmsg="
                + errmsg + ", version=" + version + ", state=" + state + "]";
    }

}
