/*
 * Response envelope whose res is one ForecastAuthorityModel record.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class ForecastAuthorityResponseModel extends InterfaceResponseBase {

    public ForecastAuthorityModel res;
}
