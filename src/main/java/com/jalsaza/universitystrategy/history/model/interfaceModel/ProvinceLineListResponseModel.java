/*
 * Response wrapper whose res carries province line data as a ProvinceLineListModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.ProvinceLineListModel;

public class ProvinceLineListResponseModel extends InterfaceResponseBase {
    public ProvinceLineListModel res;
}
