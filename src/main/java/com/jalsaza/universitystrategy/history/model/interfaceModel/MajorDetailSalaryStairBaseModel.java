/*
 * One step of a salary ladder: an amount of money at a given number of years.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class MajorDetailSalaryStairBaseModel extends BaseDataProvider {
    public String money;
    public String years;
}
