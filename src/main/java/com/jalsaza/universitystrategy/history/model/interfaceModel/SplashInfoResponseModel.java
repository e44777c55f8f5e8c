/*
 * Response wrapper whose res carries splash screen information as a SplashInfo.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.SplashInfo;

public class SplashInfoResponseModel extends InterfaceResponseBase {
    public SplashInfo res;
}
