/*
 * Response wrapper whose res carries a ToolAstSearchModel search result.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.ToolAstSearchModel;

public class ToolAstSearchModelResponse extends InterfaceResponseBase {
    public ToolAstSearchModel res;
}
