/*
 * Holds an account and psw pair as two plain strings.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class Count extends BaseDataProvider {

	public String account;
	public String psw;
}
