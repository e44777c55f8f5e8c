/*
 * Row of year, shengkong and batch, each an empty string by default.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;


public class ProvinceLineModel extends BaseDataProvider {
    public String year = "";
    public String shengkong = "";
    public String batch = "";
}
