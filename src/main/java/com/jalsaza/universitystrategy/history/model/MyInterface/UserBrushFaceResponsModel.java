/*
 * Response holder adding a UserBrushFaceModel payload, res, to the InterfaceResponseBase fields.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;

/**
 * 刷脸
 */
public class UserBrushFaceResponsModel extends InterfaceResponseBase {

    public UserBrushFaceModel res;
}
