/*
 * Response holder for hot-searched majors, adding a res payload and a total to the fields of
 * InterfaceResponseBase.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

import com.jalsaza.universitystrategy.history.model.interfaceModel.InterfaceResponseBase;
import com.jalsaza.universitystrategy.history.model.interfaceModel.MajorSearchHotInfoModel;

/**
 * 热门搜索专业
 */
public class MajorHotListInfoResponsModel extends InterfaceResponseBase {

    public MajorSearchHotInfoModel res;

    /**
     * Kept as a string, so it must be parsed before use as a number.
     */
    public String total;
}
