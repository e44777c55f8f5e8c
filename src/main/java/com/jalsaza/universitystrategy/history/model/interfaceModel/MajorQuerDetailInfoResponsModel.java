/*
 * Response wrapper whose res carries the basic detail of one major.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class MajorQuerDetailInfoResponsModel extends InterfaceResponseBase {
    public MajorQueryDetailBasicModel res;
}
