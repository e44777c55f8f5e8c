/*
 * Gathers one user's profile as a single UserInfoModel and their entries as a list of
 * CommunityUserPostModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;

import java.util.List;

public class CommunityUserCenterModel extends BaseDataProvider {


    public List<CommunityUserPostModel> post_list;
    public UserInfoModel user_info;

}
