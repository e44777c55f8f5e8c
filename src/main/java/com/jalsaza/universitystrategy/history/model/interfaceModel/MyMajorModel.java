/*
 * A major referenced by its name and id, both kept as strings.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class MyMajorModel extends BaseDataProvider {
   public String major_name;//专业名称
   public String major_id;//专业id
}
