// Stand-in for the Aliyun OSS (old Android SDK) access setting of stored objects.
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PRIVATE
}
