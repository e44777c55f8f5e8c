// Stand-in for the Aliyun OSS (old Android SDK) sign-in kind of the storage service.
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
    ORIGIN_AKSK
}
