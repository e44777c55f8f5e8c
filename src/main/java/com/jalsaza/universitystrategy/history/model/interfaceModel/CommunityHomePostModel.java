/*
 * Groups the home feed into a list of CommunityHomeModel posts and a separate list of
 * CommunityAdModel entries.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class CommunityHomePostModel extends BaseDataProvider {

    public List<CommunityHomeModel> feed;
    public List<CommunityAdModel> ad;
}
