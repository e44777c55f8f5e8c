/*
 * Response holder for a major search, adding a res payload to the InterfaceResponseBase fields.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorSearchListInfoModel;

/**
 * 成功返回模型
 */
public class MajorSearchListInfoResponsModel extends InterfaceResponseBase {
    /**
     * Null until it is filled, so check it before reading.
     */
    public MajorSearchListInfoModel res;
}
