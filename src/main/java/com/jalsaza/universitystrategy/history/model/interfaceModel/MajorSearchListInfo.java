/*
 * Major search results split into two lists, benke and zhuanke, both holding
 * MajorSearchHotInfoBaseModel entries.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.MyInterface.MajorSearchHotInfoBaseModel;

import java.util.List;

public class MajorSearchListInfo {
    public List<MajorSearchHotInfoBaseModel> benke;
    public List<MajorSearchHotInfoBaseModel> zhuanke;
}
