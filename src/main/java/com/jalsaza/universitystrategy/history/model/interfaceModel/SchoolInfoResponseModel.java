/*
 * Response wrapper whose res carries one school's details as a SchoolInfo.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfo;

public class SchoolInfoResponseModel extends InterfaceResponseBase {
    public SchoolInfo res;
}
