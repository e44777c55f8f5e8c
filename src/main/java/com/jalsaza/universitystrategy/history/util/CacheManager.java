/*
 * Keeps string values in one private SharedPreferences file named "cache": generic key/value
 * pairs, a recent-search list stored as a JSON array, and a raw JSON array of SchoolInfo used for
 * offline search. Every read goes through get() and every write through put() or a direct commit,
 * so the JSON helpers see exactly what the generic methods store.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsaza.universitystrategy.history.model.usuallyModel.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口数据的本地缓存（以请求地址为键），搜索历史，离线学校列表。
 * put/putCache/putString all write the same persistent store; a miss reads as "".
 */
public class CacheManager {

    private static final String PREFS_NAME = "cache";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_SCHOOL_INFO = "school_info";
    /** 搜索历史最多保存的条数 */
    private static final int MAX_HISTORY = 10;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private CacheManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The platform keeps one SharedPreferences per name, so every instance sees the same data.
     */
    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    public void put(String key, String value) {
        // commit() writes to disk before returning, so a get() right after this call sees the new
        // value.
        prefs.edit().putString(key, value).commit();
    }

    public String get(String key) {
        return prefs.getString(key, "");
    }

    public void putCache(String key, String value) {
        put(key, value);
    }

    public String getCache(String key) {
        return get(key);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public String getString(String key) {
        return get(key);
    }

    /**
     * 搜索历史，最近的在前
     */
    public List<String> getSearchHistory() {
        List<String> list = null;
        try {
            // A missing key reads as "", which Gson parses to null, and malformed JSON throws;
            // both cases end up as an empty, modifiable list below.
            list = gson.fromJson(get(KEY_SEARCH_HISTORY), new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
        }
        return list == null ? new ArrayList<String>() : list;
    }

    public void saveSearchHistory(String keyword) {
        List<String> list = getSearchHistory();
        // Removing the keyword first keeps entries unique and moves a repeated search to the
        // front, e.g. [a, b, c] saved with "b" becomes [b, a, c]; an 11th distinct keyword drops
        // the oldest one from the end.
        list.remove(keyword);
        list.add(0, keyword);
        while (list.size() > MAX_HISTORY) {
            list.remove(list.size() - 1);
        }
        put(KEY_SEARCH_HISTORY, gson.toJson(list));
    }

    public void clearSearchHistory() {
        prefs.edit().remove(KEY_SEARCH_HISTORY).commit();
    }

    public boolean hasSchoolInfo() {
        // Only checks that something is stored; the value is not parsed, so invalid JSON still
        // counts as present.
        return !TextUtils.isEmpty(get(KEY_SCHOOL_INFO));
    }

    /**
     * @param schoolInfo json 数组，每项为一个 SchoolInfo
     */
    public void saveSchoolInfo(String schoolInfo) {
        put(KEY_SCHOOL_INFO, schoolInfo);
    }

    /**
     * 在保存的学校中按校名查找（离线搜索）
     */
    public List<SchoolInfo> getCachedSchools(String keyword) {
        List<SchoolInfo> result = new ArrayList<SchoolInfo>();
        // An empty or null keyword returns no matches without reading the stored list.
        if (TextUtils.isEmpty(keyword)) {
            return result;
        }
        List<SchoolInfo> all = null;
        try {
            all = gson.fromJson(get(KEY_SCHOOL_INFO), new TypeToken<List<SchoolInfo>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (all != null) {
            for (SchoolInfo info : all) {
                // Case-sensitive substring match; entries without a name are skipped and the
                // stored order is kept.
                if (info.uni_name != null && info.uni_name.contains(keyword)) {
                    result.add(info);
                }
            }
        }
        return result;
    }
}
