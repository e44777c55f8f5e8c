/*
 * Question payload with data identifiers, two suffix strings, and a list of
 * ForecastQuestionQuestionsDataModel entries.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class ForecastQuestionInfoDataModel extends BaseDataProvider {
    public String data_type;// 数据类型
    public String data_id;// 数据ID
    public String cid;
    public String oid;
    public String suffix_if_correct;// 正确后缀
    public String suffix_if_error;// 错误后缀

    public List<ForecastQuestionQuestionsDataModel> questions;// 题目信息
}
