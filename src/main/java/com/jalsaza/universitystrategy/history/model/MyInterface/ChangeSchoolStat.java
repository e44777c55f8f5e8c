package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 修改已关注院校的状态,或已关注的院校修改了是否招生状态
 */
public interface ChangeSchoolStat {

    //顶部加载头部
    void changedSchoolStatListener(boolean isChange);
}
