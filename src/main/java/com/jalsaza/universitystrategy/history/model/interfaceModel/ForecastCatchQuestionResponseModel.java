/*
 * Response envelope whose res is a single plain string.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class ForecastCatchQuestionResponseModel extends InterfaceResponseBase {

    public String res;

}
