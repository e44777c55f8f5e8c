/*
 * Response wrapper whose res carries one major's salary breakdown.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class MajorQueryDetailSalaryResponseModel extends InterfaceResponseBase {
    public MajorQueryDetailSalaryModel res;
}
