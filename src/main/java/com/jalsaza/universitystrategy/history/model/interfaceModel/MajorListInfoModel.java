/*
 * Wraps the list of major summaries under the major_list field of a response.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class MajorListInfoModel extends BaseDataProvider {
    public List<MajorListBasicInfoModel> major_list;
}
