/*
 * One experience level paired with its ratio, as listed in a major's salary details.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class MajorDetailExperienceRatioBaseModel extends BaseDataProvider {
    public String experience;
    public String ratio;
}
