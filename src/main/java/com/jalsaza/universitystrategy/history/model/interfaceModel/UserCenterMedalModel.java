/*
 * Wraps medal_list, a list of UserCenterMedal records that stays null until assigned, so iterate
 * it only after a null check.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class UserCenterMedalModel extends BaseDataProvider {

    public List<UserCenterMedal> medal_list;
}
