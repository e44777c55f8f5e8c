/*
 * Update prompt data where type stays a String, so checks compare text such as "1" rather than a
 * number.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class ForceUpdateModel extends BaseDataProvider {

    public String type;//0正常1强制;
    public String version;// 版本号
    public String message;// 提示内容
    public String download;// 下载地址
}
