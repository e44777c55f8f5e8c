/*
 * Standalone envelope with success, status and data, not built on InterfaceResponseBase.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class ForecastQuestionInfoResponseModel {
    public String success;
    public String status;
    public ForecastQuestionInfoDataModel data;

}
