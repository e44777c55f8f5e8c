package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 改变选择的专业
 */
public interface ChangeMajorStat {

    /**
     * Called once the server has taken the change; isChange is the state asked for (true: the
     * major is now selected, false: it was dropped).
     */
    void changedMajorStatListener(boolean isChange);
}
