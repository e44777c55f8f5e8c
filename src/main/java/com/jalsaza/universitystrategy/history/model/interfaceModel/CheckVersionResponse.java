/*
 * Adds a CheckVersionResult in res to the fields of InterfaceResponseBase.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.CheckVersionResult;

public class CheckVersionResponse extends InterfaceResponseBase {
	public CheckVersionResult res;

	@Override
	public String toString() {
		// Prints only res, so fields inherited from InterfaceResponseBase never appear in this
		// text.
		return "CheckVersionResponse [res=" + res + "]";
	}

}
