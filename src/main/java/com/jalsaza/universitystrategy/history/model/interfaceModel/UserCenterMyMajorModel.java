/*
 * Wraps major_list, a list of MyMajorModel entries that stays null until assigned, so check it
 * before iterating.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class UserCenterMyMajorModel extends BaseDataProvider {

    public List<MyMajorModel> major_list;
}
