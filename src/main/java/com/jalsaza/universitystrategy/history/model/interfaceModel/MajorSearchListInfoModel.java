/*
 * Major search result that pairs the per-group totals in MajorTotal with the grouped lists in
 * MajorSearchListInfo.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class MajorSearchListInfoModel extends BaseDataProvider {
    public MajorTotal total;
    public MajorSearchListInfo major_list;
}
