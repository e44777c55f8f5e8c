/*
 * Response envelope whose res is an EverydayListModel from the usuallyModel package.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.EverydayListModel;

public class EverydayListResponseModel extends InterfaceResponseBase {

    public EverydayListModel res;
}
