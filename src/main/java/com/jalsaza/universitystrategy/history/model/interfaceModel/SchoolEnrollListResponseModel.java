/*
 * Response wrapper whose res carries school enrollment data as a SchoolEnrollListModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolEnrollListModel;

public class SchoolEnrollListResponseModel extends InterfaceResponseBase {
    public SchoolEnrollListModel res;
}
