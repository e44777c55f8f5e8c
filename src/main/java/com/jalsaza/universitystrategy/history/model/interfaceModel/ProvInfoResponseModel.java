/*
 * Response wrapper whose res carries province information as a ProvInfoModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.ProvInfoModel;

public class ProvInfoResponseModel extends InterfaceResponseBase {
    public ProvInfoModel res;
}
