package com.jalsaza.universitystrategy.history.model.MyInterface;

/**
 * 改变选择的专业
 */
public interface ChangeMajorStat {

    /**
     * isChange reports whether the major selection changed; false means it stayed as before.
     */
    void changedMajorStatListener(boolean isChange);
}
