/*
 * An id and title pair, reached from post models through their subject_info lists.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class CommunityHomeSubjectModel extends BaseDataProvider {


    public String id;
    public String title;

}
