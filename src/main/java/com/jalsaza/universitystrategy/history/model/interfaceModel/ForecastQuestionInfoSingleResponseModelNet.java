/*
 * Response envelope whose res holds one question record rather than a list.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class ForecastQuestionInfoSingleResponseModelNet extends InterfaceResponseBase {
    public ForecastQuestionInfoModelNet res;
}
