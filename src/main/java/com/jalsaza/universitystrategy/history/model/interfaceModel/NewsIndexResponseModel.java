/*
 * Response wrapper whose res carries the news tabs as a NewsTabListModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.NewsTabListModel;

public class NewsIndexResponseModel extends InterfaceResponseBase {
    public NewsTabListModel res;
}
