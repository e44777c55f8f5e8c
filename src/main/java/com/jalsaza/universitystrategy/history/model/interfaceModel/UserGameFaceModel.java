/*
 * Payload holding a single url string, which stays null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class UserGameFaceModel extends BaseDataProvider {

    public String url;
}
