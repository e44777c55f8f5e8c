/*
 * Response envelope whose res is a list of date and count pairs.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import java.util.List;

public class ForecastMyQuestionResponseModel extends InterfaceResponseBase {
    public List<ForecastMyQuestionModel> res;
}
