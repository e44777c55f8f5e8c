/*
 * Response wrapper whose res carries a school ranking list as a SchoolRankList.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolRankList;

public class SchoolRankListResponseModel extends InterfaceResponseBase {
    public SchoolRankList res;
}
