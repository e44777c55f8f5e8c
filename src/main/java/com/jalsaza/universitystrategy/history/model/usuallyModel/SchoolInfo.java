/*
 * School record of 22 String fields, flags such as is_985 and is_focus included, all empty by
 * default except img_total; BaseDataProvider already makes it Serializable, so the explicit
 * implements clause adds nothing.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.io.Serializable;

public class SchoolInfo extends BaseDataProvider implements Serializable {

    public String uni_id = "";
    public String uni_name = "";
    public String uni_intro = "";
    public String prov_id = "";
    public String prov_name = "";
    public String gkp_rank = "";
    public String uni_rank = "";
    public String probably = "";
    public String is_focus = "";
    public String is_985 = "";
    public String is_211 = "";
    public String is_zhiming = "";
    public String uni_level = "";
    public String is_benkeyipi = "";
    public String is_benkeerpi = "";
    public String uni_life = "";
    public String banxue = "";
    public String xuefei = "";
    public String biyesheng = "";
    public String chengshi = "";
    public String header_img = "";
    /**
     * Defaults to "0" rather than empty, so Integer.parseInt on a value that was never reassigned
     * yields 0 instead of throwing NumberFormatException.
     */
    public String img_total = "0";

}
