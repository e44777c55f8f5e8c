/*
 * Response wrapper whose res carries a school's image list as a SchoolInfoImageListModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfoImageListModel;

public class SchoolInfoImageResponseModel extends InterfaceResponseBase {
    public SchoolInfoImageListModel res;
}
