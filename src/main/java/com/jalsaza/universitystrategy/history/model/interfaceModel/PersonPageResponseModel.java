/*
 * Response wrapper whose res carries the personal page task list.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class PersonPageResponseModel extends InterfaceResponseBase {
    public PersonPageModel res;
}
