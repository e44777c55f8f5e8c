/*
 * Response wrapper whose res carries the forecast report for one knowledge point.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class ForecastReporttResponseModel extends InterfaceResponseBase {
    public ForecastReportModel res;
}
