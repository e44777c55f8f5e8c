/*
 * Groups MajorChildListInfo children under major_code and major_name; no field has a default, and
 * the class is not Serializable.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import com.jalsaza.universitystrategy.history.model.MyInterface.MajorChildListInfo;

import java.util.List;

public class MajorSectionListInfoModel {
	
    public List<MajorChildListInfo> child;
    public String major_code;
    public String major_name;

}
