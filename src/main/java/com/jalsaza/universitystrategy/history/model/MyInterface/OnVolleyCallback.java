/*
 * Single callback for a request result, given an int code, the JSON text and an error message.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

public interface OnVolleyCallback {

    //成功 失败 code:0-成功-array里面是校园风采新闻，1-默认-全部都是新闻；2-全部为视频；3-全部为专业；4-全部为活动；none-为空；-1-错误；-2-没有网络
    void responseCallBack(int codeType, String jsonString, String errorMsg);
}
