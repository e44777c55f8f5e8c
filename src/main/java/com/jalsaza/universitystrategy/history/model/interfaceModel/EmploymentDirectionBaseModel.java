/*
 * Carries one job_prospect string, delivered inside EmploymentDirectionResponseModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class EmploymentDirectionBaseModel extends BaseDataProvider {

    public String  job_prospect;
}
