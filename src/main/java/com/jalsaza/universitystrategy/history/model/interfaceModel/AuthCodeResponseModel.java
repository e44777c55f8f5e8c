/*
 * Response envelope whose res holds one AuthCodeModel with the authcode.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class AuthCodeResponseModel extends InterfaceResponseBase {

	public AuthCodeModel res;

}
