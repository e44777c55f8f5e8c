/*
 * Returns the Authorization header value "OSS appKey:signature" for one request, or "" when
 * signing throws.
 */
package com.jalsaza.universitystrategy.history.util;

import android.util.Base64;

import com.alibaba.sdk.android.oss.model.TokenGenerator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OSS 请求签名：用 AccessKeySecret 对请求内容做 HMAC-SHA1
 */
class OssTokenGenerator implements TokenGenerator {
    @Override
    public String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource) {
        // Method, MD5, content type and date each end with a newline; ossHeaders and resource are
        // appended with no separator between them.
        String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" + ossHeaders + resource;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(OssClient.appSecret.getBytes("UTF-8"), "HmacSHA1"));
            // NO_WRAP keeps the Base64 text on one line so it fits in a header.
            String signature = Base64.encodeToString(mac.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
            return "OSS " + OssClient.appKey + ":" + signature;
        } catch (Exception e) {
            return "";
        }
    }
}
