/*
 * Response wrapper whose res carries a SchoolBeautifulInfoListModel with school information.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolBeautifulInfoListModel;

public class SchoolBeautifulInfoListResponseModel extends InterfaceResponseBase {
    public SchoolBeautifulInfoListModel res;
}
