/*
 * Carries a single authcode string; its field stays null until something assigns it.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class AuthCodeModel extends BaseDataProvider {

	public String authcode;

}
