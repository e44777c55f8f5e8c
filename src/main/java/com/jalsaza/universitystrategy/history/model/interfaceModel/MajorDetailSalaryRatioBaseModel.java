/*
 * One salary value paired with its ratio, as listed in a major's salary details.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class MajorDetailSalaryRatioBaseModel extends BaseDataProvider {
    public String ratio;
    public String salary;
}
