/*
 * One row of a major's city ranking: the city, its job count and its ratio.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class MajorDetailCityTopBaseModel extends BaseDataProvider {
    public String city;
    public String job_num;
    public String ratio;
}
