/*
 * Response envelope whose res is one ForecastCutTimeModel pair.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class ForecastCutTimeResponseModel extends InterfaceResponseBase {

    public ForecastCutTimeModel res;

}
