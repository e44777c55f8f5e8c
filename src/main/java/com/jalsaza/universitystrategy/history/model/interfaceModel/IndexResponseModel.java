/*
 * Response wrapper whose res carries the index data as an IndexModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.IndexModel;

public class IndexResponseModel extends InterfaceResponseBase {
    public IndexModel res;
}
