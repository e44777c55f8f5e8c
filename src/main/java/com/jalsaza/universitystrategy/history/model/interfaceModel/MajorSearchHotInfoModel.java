/*
 * Hot major search results: a total kept as a string and a list of MajorSearchHotInfoBaseModel
 * entries from the MyInterface package.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.MyInterface.MajorSearchHotInfoBaseModel;
import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class MajorSearchHotInfoModel extends BaseDataProvider {
    public String total;
    public List<MajorSearchHotInfoBaseModel> major_list;
}
