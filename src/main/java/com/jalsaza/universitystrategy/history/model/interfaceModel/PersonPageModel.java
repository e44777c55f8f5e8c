/*
 * Personal page data: it holds the task list, and each entry is a PersonPageTaskModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

public class PersonPageModel extends BaseDataProvider {
    public List<PersonPageTaskModel> mytask_list;
}
