/*
 * Carries a user's profile as string fields that start with defaults, so unset values read as ""
 * or "0" rather than null unless a parser puts null in them. Two helpers pick the province to use:
 * the profile's own province first, then the GPS-located one, then a fixed fallback. The ID and
 * the name are resolved separately, so with prov_id set but prov_name empty, the ID comes from the
 * profile while the name comes from GPS.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import android.text.TextUtils;

import com.jalsaza.universitystrategy.history.model.interfaceModel.MedalModel;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */
public class UserInfoModel extends BaseDataProvider implements Serializable {
    //资料完成状态
    public String is_complete = "1";
    //个性标签
    public List<String> myface_tags;
    //我的勋章列表
    public List<MedalModel> mymedal_list;
    //用户UID
    public String user_id = "";
    //省份id
    public String prov_id = "0";
    //省份名
    public String prov_name = "";
    //GPS定位省份id.
    public String gps_prov_id = "0";
    //GPS定位省份名
    public String gps_prov_name = "";
    //专业ids
    public String subtype = "";
    //星座ID
    public String xingzuo_id = "";
    //我的关注数
    public String myfocus_num = "0";
    //我的猜对次数
    public String mychit_num = "0";
    //我的收藏数
    public String mycollection_num = "0";
    //我的专业数
    public String mymajor_num = "0";
    //第三方平台 token
    public String opentoken = "";
    //第三方平台 token 时间
    public String opentotime = "";
    //第三方平台 ID
    public String openid = "";
    public String level = "";
    public String mobile = "";
    public String birth = "";
    public String mygold_num = "";
    public String nickname = "";
    public String avatar = "";
    //用户类型
    public String type = "";
    //年级
    public String grade = "";
    public String subject_name = "";
    //性别
    public String gender = "";
    public String signature = "";
    //下一级需要的经验值
    public String next_level_exp = "";

    //绑定第三方平台 类型
    public String opentype = "";
    // 绑定第三方平台用户名
    public String openuname = "";
    //绑定第三方平台用户头像
    public String openpic = "";

    /**
     * 获取 默认  或者 GPS定位的省份
     *
     * @return 省份id, 都没有时为 "11"
     */
    public String getDefaultProvID() {
        //省份id
        String defProv_id = "1";
        // "0" and null both mean unset, so prov_id "0" with gps_prov_id "13" returns "13", and
        // both unset return "11". The starting value "1" is overwritten on every branch.
        if (prov_id != null && !"0".equals(prov_id)) {
            defProv_id = prov_id;
        } else if (gps_prov_id != null && !"0".equals(gps_prov_id)) {
            defProv_id = gps_prov_id;
        } else {
            defProv_id = "11";
        }
        return defProv_id;
    }

    /**
     * 获取默认的 省份名:例如北京
     *
     * @return 省份名
     */
    public String getDefaultProvName() {
        String defProv_name = "北京";
        // TextUtils.isEmpty treats null and "" alike, so a blank prov_name falls through to
        // gps_prov_name, and when both are blank the preset "北京" is returned.
        if (!TextUtils.isEmpty(prov_name)) {
            defProv_name = prov_name;
        } else if (!TextUtils.isEmpty(gps_prov_name)) {
            defProv_name = gps_prov_name;
        }
        return defProv_name;
    }

}
