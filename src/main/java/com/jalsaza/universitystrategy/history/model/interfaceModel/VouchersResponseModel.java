/*
 * Response wrapper whose res field carries a VouchersInfoList.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.VouchersInfoList;

public class VouchersResponseModel extends InterfaceResponseBase
{
	public VouchersInfoList res;
}
