/*
 * Click callback passing the chosen major's id and name as strings.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 热门搜索专业item点击
 */
public interface OnHotMajorItemClickListener {

    void OnHotMajorItemClick(String majorId, String majorName);
}
