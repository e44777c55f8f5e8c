/*
 * Groups detail items under one year string; the list is null until assigned, so check it first.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class ForecastAuthorityPreviousTypeModel extends BaseDataProvider {

    public String year;
    public List<ForecastAuthorityPreviousTypeItemModel> detail;
}
