/*
 * Response wrapper whose res carries school score information as a SchoolScoreInfoBenkeyipiModel.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolScoreInfoBenkeyipiModel;

public class SchoolScoreInfoResponseModel extends InterfaceResponseBase {
    public SchoolScoreInfoBenkeyipiModel res;
}
