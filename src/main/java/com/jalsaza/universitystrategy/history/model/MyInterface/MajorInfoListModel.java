/*
 * Data provider for one group of majors: a title, an optional link and the child majors.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;
import com.jalsaza.universitystrategy.history.model.usuallyModel.ChildMajorInfoListModel;

import java.util.List;

/*
专业列表数据
 */
public class MajorInfoListModel extends BaseDataProvider {

    public String title = "";//搜索关键词；热门搜索，城市能源那些；修改定制专业第一个“”；
    public String major_url = "";//热门搜索有链接，修改定制专业没有链接，其它没有

    /**
     * Starts null rather than empty, so check it before iterating.
     */
    public List<ChildMajorInfoListModel> major_list;
}
