/*
 * Response envelope whose res holds the totals and the kp_list rows.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class ForecastKPListPointResponseModel extends InterfaceResponseBase {

    public ForecastKPListPointModel res;

}
