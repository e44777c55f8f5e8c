/*
 * Row of year, avg, low, shengkong and batch, all text defaulting to empty, so any numeric
 * comparison needs parsing first.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;


public class SchoolEnrollItemModel extends BaseDataProvider {
    public String year = "";
    public String avg = "";
    public String low = "";
    public String shengkong = "";
    public String batch = "";
}
