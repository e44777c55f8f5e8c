// Stand-in for the Aliyun OSS (old Android SDK) request signer that OSSService takes
// (util/OssClient hands it an OssTokenGenerator).
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {

    String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
