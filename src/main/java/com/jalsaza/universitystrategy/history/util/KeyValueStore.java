/*
 * Process-wide singleton list of string key/value pairs, reached through getInstance(). put()
 * either replaces an existing key or keeps the first value and ignores the new one, depending on
 * isDoubleClick. When isDoubleClick is true, the old entry is removed and the new one is appended
 * at the end. getValue() returns the stored value, or "2" when the key is absent. getEntries()
 * hands out the live list, so the store sees any change made through it.
 */
package com.jalsaza.universitystrategy.history.util;

import java.util.ArrayList;

public class KeyValueStore {
    private static KeyValueStore instance = new KeyValueStore();
    private ArrayList<Entry> entries = new ArrayList<Entry>();

    private KeyValueStore() {

    }

    public static KeyValueStore getInstance() {
        return instance;
    }

    /**
     * Rebuilds the list without any entry whose key equals pointId, so every duplicate goes at
     * once, and the remaining entries keep their order.
     */
    private void removeEntry(String pointId) {
        ArrayList<Entry> newList = new ArrayList<Entry>();
        for (int i = 0; i < entries.size(); i++) {
            Entry currentEntry = entries.get(i);
            if (!pointId.equals(currentEntry.key)) {// 判断是否相等
                newList.add(currentEntry);
            }
        }

        entries.clear();
        entries.addAll(newList);

    }

    private String findValue(String key) {
        for (Entry entry : entries) {
            if (entry.key.equals(key)) {
                return entry.value;
            }
        }

        // Same default as getValue uses for a missing key.
        return "2";
    }

    private boolean containsKey(String key) {
        if (entries == null) {
            return false;
        }else{
            if (entries.size() < 1) {
                return false;
            }else{
                for (Entry entry : entries) {
                    if (key.equals(entry.key)) {
                        return true;
                    }
                }
                return false;
            }
        }
    }

    public String getValue(String key) {
        if (!containsKey(key)) {
            return "2";
        } else {
            return findValue(key);
        }
    }


    /**
     * Example: put("a","1",false) then put("a","5",false) keeps "1" and prints a message, while a
     * following put("a","5",true) leaves a single "a"->"5" entry at the end of the list.
     */
    public void put(String pointId, String value,boolean isDoubleClick) {

        if (isDoubleClick) {
            // 先判断是否包含了当前key对应的value====》如果有先移除列表中的相应的键值，再添加新的
            if (containsKey(pointId)) {
                removeEntry(pointId);
            }

            // 添加新的键值
            Entry entry = new Entry();
            entry.key = pointId;
            entry.value = value;
            entries.add(entry);

        } else {
            if (!containsKey(pointId)) {
                Entry entry = new Entry();
                entry.key = pointId;
                entry.value = value;
                entries.add(entry);
            } else {
                System.out.println("已经包含了该id：====》" + pointId);
            }
        }
    }

    public ArrayList<Entry> getEntries() {
        return entries;
    }

    /**
     * One key/value pair.
     */
    class Entry {
        public String key;
        public String value;
    }
}
