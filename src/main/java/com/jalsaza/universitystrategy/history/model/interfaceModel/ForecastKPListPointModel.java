/*
 * Holds total kp question and completion counts as strings, next to the kp_list rows of
 * ForecastKPListModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

//知识点 知能点 model
public class ForecastKPListPointModel extends BaseDataProvider {
    public String total_kp_question_num;
    public String total_kp_user_completed_num;
    public List<ForecastKPListModel> kp_list;
}
