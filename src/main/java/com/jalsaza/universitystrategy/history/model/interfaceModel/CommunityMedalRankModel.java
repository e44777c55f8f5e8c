/*
 * One row of a medal ranking, with the user's id, avatar, nickname, total and rank_id as strings,
 * plus their MedalModel list.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class CommunityMedalRankModel extends BaseDataProvider {

    public String user_id;
    public String avatar;
    public String nickname;
    public String total;
    public String rank_id;
    public List<MedalModel> mymedal_list;
}
