/*
 * Holds rank_list rows of CommunityMedalRankModel together with one ads_img and ads_href string
 * pair.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class CommunityMedalResModel extends BaseDataProvider {
    public String ads_img;
    public String ads_href;
    public List<CommunityMedalRankModel> rank_list;
}
