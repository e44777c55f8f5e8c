/*
 * Single-method callback given the index of the page whose data should load.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 滑动页面后，与每个tab初始化时获取数据
 */
public interface IIndexViewPagerInitData {

    void InitIndexData(int pageIndex);
}
