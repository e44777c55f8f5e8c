/*
 * Wraps the voucher entries of one response in a single list field.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

/**
 * 优惠券列表
 */
public class VouchersInfoList extends BaseDataProvider {
    public List<VouchersInfo> list;
}
