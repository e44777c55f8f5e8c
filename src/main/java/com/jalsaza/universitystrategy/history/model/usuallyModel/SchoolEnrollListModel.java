/*
 * Wraps list, a list of SchoolEnrollItemModel rows that is null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class SchoolEnrollListModel extends BaseDataProvider {
    public List<SchoolEnrollItemModel> list;
}
