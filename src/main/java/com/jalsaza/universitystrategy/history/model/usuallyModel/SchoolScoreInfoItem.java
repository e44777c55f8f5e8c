/*
 * Score row of year, avg, weici, shengkong and luqurenshu, all text defaulting to empty.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;


public class SchoolScoreInfoItem extends BaseDataProvider {
    public String year = "";
    public String avg = "";
    public String weici = "";
    public String shengkong = "";
    public String luqurenshu = "";
}
