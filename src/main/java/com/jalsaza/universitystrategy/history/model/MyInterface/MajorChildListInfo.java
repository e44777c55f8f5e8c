/*
 * Plain holder for one major's name and code, both strings that start null.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

public class MajorChildListInfo {

    public String major_name;
    public String major_code;
}
