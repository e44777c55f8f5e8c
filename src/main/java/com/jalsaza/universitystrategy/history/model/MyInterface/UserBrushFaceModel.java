/*
 * Data provider holding a list of tag strings and one description string.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

import java.util.List;

/**
 * 刷脸
 */
public class UserBrushFaceModel extends BaseDataProvider {

    /**
     * Starts null rather than empty, so check it before iterating.
     */
    public List<String> myface_tags;

    public String myface_desc;
}
