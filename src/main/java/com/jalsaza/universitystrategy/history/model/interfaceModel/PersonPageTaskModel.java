/*
 * One task on the personal page: its id, name and target, plus gold and exp values, all kept as
 * strings.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class PersonPageTaskModel extends BaseDataProvider {
    public String id;
    public String name;
    public String target;
    public String gold;
    public String exp;
}
