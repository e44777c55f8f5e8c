// Stand-in for the Aliyun OSS (old Android SDK) storage service: hands out the one OSSService.
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {

    private static final OSSService service = new OSSService();

    public static OSSService getService() {
        return service;
    }
}
