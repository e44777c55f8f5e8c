// Stand-in for the Aliyun OSS (old Android SDK) bucket: a folder on the device.
package com.alibaba.sdk.android.oss.storage;

import java.io.File;

public class OSSBucket {

    private final File directory;

    public OSSBucket(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }
}
