/*
 * Data provider entry for one hot-searched major, with its id and name as strings.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class MajorSearchHotInfoBaseModel extends BaseDataProvider {

    public String major_id;
    public String major_name;
}
