package com.jalsaza.universitystrategy.history.BaseInfo;

/**
 * The same four callbacks as HttpCallback, passed to NetHelper.get.
 */
public interface NetCallback extends HttpCallback {
}
