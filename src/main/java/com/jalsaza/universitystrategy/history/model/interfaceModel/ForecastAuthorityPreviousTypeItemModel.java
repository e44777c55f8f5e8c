/*
 * One q_type and province_name pair, listed under a year in the previous-type model.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class ForecastAuthorityPreviousTypeItemModel extends BaseDataProvider {

    public String q_type;
    public String province_name;

}
