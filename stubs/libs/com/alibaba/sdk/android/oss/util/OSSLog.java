// Stand-in for the Aliyun OSS (old Android SDK) log switch.
package com.alibaba.sdk.android.oss.util;

public class OSSLog {

    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }
}
