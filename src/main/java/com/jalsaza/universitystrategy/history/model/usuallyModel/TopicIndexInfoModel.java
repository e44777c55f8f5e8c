package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

/**
 * 话题 首页 返回的信息
 */
public class TopicIndexInfoModel extends BaseDataProvider {
    /**
     * No initializer, so this stays null until set, unlike the string fields that start as "".
     */
    public List<PostsBasicInfoModel> question_list;

    //每页显示数量
    public String pagesize = "";
    //总数
    public String total = "";

    //是否 设置闯关
    public String break_count = "";

    // 我的提问
    public String myask_sum = "";

    //	我的回复
    public String myreply_sum = "";
}
