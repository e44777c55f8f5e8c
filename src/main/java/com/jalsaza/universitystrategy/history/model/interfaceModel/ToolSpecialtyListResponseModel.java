/*
 * Response wrapper whose res carries a specialty list as a ToolSpecialtyListModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.ToolSpecialtyListModel;

public class ToolSpecialtyListResponseModel extends InterfaceResponseBase {
    public ToolSpecialtyListModel res;
}
