/*
 * Response wrapper whose res carries a page of schools offering a major.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class MajorQueryInfoAademyResponsModel extends InterfaceResponseBase {
    public MajorQueryInfoAademyModel res;
}
