/*
 * Holds the major section entries in one list field named zhuan.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

/**
 * 专业
 */
public class Zhuan {
    public List<MajorSectionListInfoModel> zhuan;
}
