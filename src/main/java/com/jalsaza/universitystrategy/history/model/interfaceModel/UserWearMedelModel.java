/*
 * Wraps medal_list of MedalModel entries, unlike UserCenterMedalModel, which lists
 * UserCenterMedal; the list is null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class UserWearMedelModel extends BaseDataProvider {

    public List<MedalModel> medal_list;
}
