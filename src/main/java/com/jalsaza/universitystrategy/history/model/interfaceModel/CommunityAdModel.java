/*
 * One ad entry whose url, summary and type are all kept as plain strings.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class CommunityAdModel extends BaseDataProvider {

    public String url;
    public String summary;
    public String type;



}
