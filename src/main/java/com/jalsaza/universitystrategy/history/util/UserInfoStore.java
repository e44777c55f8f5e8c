/*
 * Keeps the signed-in user, the saved schedule JSON, a popup flag and a crash log in one private
 * SharedPreferences file. The user is stored as Gson JSON, and the other values are stored as raw
 * strings or booleans. Each write commits at once, so a following read sees the new value.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalsaza.universitystrategy.history.model.usuallyModel.UserInfoModel;

/**
 * 用户信息及少量本地状态的存储（SharedPreferences）
 */
public class UserInfoStore {

    /**
     * The file name and the user-info key share one string, but one names the preferences file and
     * the other a key inside it.
     */
    private static final String PREFS_NAME = "user_info";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_SCHEDULE = "schedule";
    private static final String KEY_FIRST_SHOW_POPUP = "first_show_popup";
    private static final String KEY_CRASH_LOG = "crash_log";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public UserInfoStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回空的用户（user_id 为 ""）
     */
    public UserInfoModel getUserInfo() {
        // Reading the user has three outcomes. No JSON gives a fresh UserInfoModel. JSON that Gson
        // rejects is ignored and also gives a fresh model. Otherwise the parsed model is returned,
        // so callers never get null.
        UserInfoModel userInfo = null;
        String json = prefs.getString(KEY_USER_INFO, "");
        if (json.length() > 0) {
            try {
                userInfo = gson.fromJson(json, UserInfoModel.class);
            } catch (Exception e) {
            }
        }
        return userInfo == null ? new UserInfoModel() : userInfo;
    }

    public void saveUserInfo(UserInfoModel userInfo) {
        // commit() writes synchronously and returns a success flag, which is dropped here.
        prefs.edit().putString(KEY_USER_INFO, gson.toJson(userInfo)).commit();
    }

    /**
     * 保存预测的时间安排（接口返回的 json）
     */
    public void saveSchedule(String json) {
        prefs.edit().putString(KEY_SCHEDULE, json).commit();
    }

    /**
     * 读取 saveSchedule 保存的内容，没有时为 ""
     */
    public String getSchoolInfo() {
        // The schedule is read under KEY_SCHEDULE despite the method's name; CutTimeView polls it
        // every second.
        return prefs.getString(KEY_SCHEDULE, "");
    }

    public boolean isFirstShowPopup() {
        // The default is true, so until setFirstShowPopup is called this reports the first
        // showing.
        return prefs.getBoolean(KEY_FIRST_SHOW_POPUP, true);
    }

    public void setFirstShowPopup(boolean first) {
        prefs.edit().putBoolean(KEY_FIRST_SHOW_POPUP, first).commit();
    }

    public String getCrashLog() {
        return prefs.getString(KEY_CRASH_LOG, "");
    }

    public void saveCrashLog(String log) {
        prefs.edit().putString(KEY_CRASH_LOG, log).commit();
    }
}
