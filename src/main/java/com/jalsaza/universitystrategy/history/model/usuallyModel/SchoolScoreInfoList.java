/*
 * Splits SchoolScoreInfoItem rows into score_list_wen and score_list_li, both null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;


public class SchoolScoreInfoList extends BaseDataProvider {
    public List<SchoolScoreInfoItem> score_list_wen;
    public List<SchoolScoreInfoItem> score_list_li;
}
