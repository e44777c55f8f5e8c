/*
 * String totals for the benke and zhuanke groups of a major search.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class MajorTotal {
    public String benke;
    public String zhuanke;
}
