/*
 * Response wrapper for a school search, where res holds one page of schools and each school is a
 * SchoolInfo extended with a list of yearly score entries.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;
import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfo;

import java.util.List;

public class SearchVolunteerResponseModel extends InterfaceResponseBase {
    public SearchSchoolListModel res;

    /**
     * The paging counts start as empty strings rather than null, while school_list has no default
     * and stays null until it is set.
     */
    public class SearchSchoolListModel extends BaseDataProvider {
        public String pagesize = "";
        public String break_count = "";
        public String total = "";
        public List<SearchSchoolModel> school_list;
    }

    /**
     * These inner classes are not static, so each instance can only be created through an
     * enclosing SearchVolunteerResponseModel instance.
     */
    public class SearchSchoolModel extends SchoolInfo {
        public List<SearchSchoolItemModel> score_list;
    }

    public class SearchSchoolItemModel extends BaseDataProvider {
        public String year = "";//年份			必须
        public String avg = "";//分数，分数和前X名只需要一个		必须
        public String weici = "";//位次		必须
        public String shengkong = "";//省控线
        public String luqurenshu = "";//录取人数
    }
}
