/*
 * Response wrapper whose res carries major information as a MajorInfoListModel from the
 * MyInterface package.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.MyInterface.MajorInfoListModel;

public class MajorInfoResponseModel extends InterfaceResponseBase {
    public MajorInfoListModel res;
}
