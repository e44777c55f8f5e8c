/*
 * Response wrapper whose res carries the schools found by area as a SearchSchoolByAreaListModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SearchSchoolByAreaListModel;

public class SearchSchoolByAreaListResponseModel extends InterfaceResponseBase {
    public SearchSchoolByAreaListModel res;
}
