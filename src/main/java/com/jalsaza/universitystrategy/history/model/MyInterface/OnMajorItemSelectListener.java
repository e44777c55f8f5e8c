/*
 * Selection callback taking a major id and name, the same shape as the hot-major click.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

/*
选择某一个专业了
 */
public interface OnMajorItemSelectListener {

    void OnMajorItemSelect(String majorId, String majorName);
}
