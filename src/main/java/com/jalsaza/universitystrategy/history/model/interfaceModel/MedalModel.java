/*
 * A medal with its id, its name and an image string.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class MedalModel extends BaseDataProvider {
    public String id;
    public String name;
    public String img;
}
