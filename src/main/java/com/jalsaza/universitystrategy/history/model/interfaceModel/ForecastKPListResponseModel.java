/*
 * Response envelope whose res is the bare row list, without the totals.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import java.util.List;

public class ForecastKPListResponseModel extends InterfaceResponseBase {

    public List<ForecastKPListModel> res;

}
