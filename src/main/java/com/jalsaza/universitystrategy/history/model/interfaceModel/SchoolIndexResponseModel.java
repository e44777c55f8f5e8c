/*
 * Response wrapper whose res carries the school index list as a SchoolIndexListModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolIndexListModel;

public class SchoolIndexResponseModel extends InterfaceResponseBase {
    public SchoolIndexListModel res;
}
