package com.jalsaza.universitystrategy.history.model.usuallyModel;

/**
 * 优惠券
 */
public class VouchersInfo extends BaseDataProvider {
    /**
     "money":"优惠券面额",
     "key":"优惠券的 key",
     "Validity":"有效期至",
     "Remark":"优惠券备注"
     */
    //面额
    public String money = "";
    //key
    public String key = "";
    //有效期至
    public String Validity = "";
    //备注
    public String Remark = "";
}
