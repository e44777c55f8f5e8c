/*
 * Response wrapper whose res is a single NewsTabItemModel rather than a list.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.NewsTabItemModel;

public class NewsListResponseModel extends InterfaceResponseBase {
    public NewsTabItemModel res;
}
