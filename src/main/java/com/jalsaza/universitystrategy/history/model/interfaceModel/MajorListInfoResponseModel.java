/*
 * Response wrapper whose res carries the list of major summaries.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class MajorListInfoResponseModel extends InterfaceResponseBase {
    public MajorListInfoModel res;
}
