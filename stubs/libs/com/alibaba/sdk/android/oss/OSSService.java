// Stand-in for the Aliyun OSS (old Android SDK) storage service: the settings the app makes are
// kept; buckets and files live under the app's files folder ("oss/<bucket>/<key>") instead of the
// cloud.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;

public class OSSService {

    private Context context;
    private String hostId;
    private AccessControlList acl;
    private AuthenticationType authenticationType;
    private TokenGenerator tokenGenerator;
    private long standardTimeSec;
    private ClientConfiguration configuration;

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public void setGlobalDefaultHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setGlobalDefaultACL(AccessControlList acl) {
        this.acl = acl;
    }

    public void setAuthenticationType(AuthenticationType authenticationType) {
        this.authenticationType = authenticationType;
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator tokenGenerator) {
        this.tokenGenerator = tokenGenerator;
    }

    public void setCustomStandardTimeWithEpochSec(long standardTimeSec) {
        this.standardTimeSec = standardTimeSec;
    }

    public void setClientConfiguration(ClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(new File(new File(context.getFilesDir(), "oss"), String.valueOf(bucketName)));
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(new File(bucket.getDirectory(), objectKey));
    }
}
