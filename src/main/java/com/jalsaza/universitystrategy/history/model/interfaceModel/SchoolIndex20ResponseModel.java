/*
 * Response wrapper whose res carries the school index data as a SchoolIndex20Model.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolIndex20Model;

public class SchoolIndex20ResponseModel extends InterfaceResponseBase {
    public SchoolIndex20Model res;
}
