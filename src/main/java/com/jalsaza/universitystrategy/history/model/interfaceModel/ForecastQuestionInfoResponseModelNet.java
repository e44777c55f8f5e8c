/*
 * Response envelope whose res lists several question records.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import java.util.List;

public class ForecastQuestionInfoResponseModelNet extends InterfaceResponseBase {
    public List<ForecastQuestionInfoModelNet> res;
}
