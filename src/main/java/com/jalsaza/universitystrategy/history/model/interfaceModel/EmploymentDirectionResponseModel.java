/*
 * Response envelope whose res holds the single job_prospect model.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class EmploymentDirectionResponseModel extends InterfaceResponseBase {

    public EmploymentDirectionBaseModel res;


}
