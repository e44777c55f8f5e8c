/*
 * Response wrapper whose res carries the school rank tabs as a SchoolRankTabList.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolRankTabList;

public class SchoolRankLTabResponseModel extends InterfaceResponseBase {
    public SchoolRankTabList res;
}
