/*
 * Sets up the Alibaba Cloud OSS client as an eagerly created singleton. The service, the bucket
 * and the three meta-data values are static and shared. init reads the access key, secret and
 * bucket name from the manifest's meta-data and then configures the service. download and upload
 * first set the service and bucket up if either is null, then each starts its own transfer thread,
 * which reports through StringIntResulCallback.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.util.OSSLog;
import com.jalsaza.universitystrategy.history.model.MyInterface.StringIntResulCallback;

/**
 *阿里云 OSS 工具类
 */
public class OssClient {

    public static OSSService ossService;
    public static  OSSBucket ossBucket;
    /**
     * Filled only by init from the manifest meta-data, and null until init has run.
     */
    static String appKey;
    static String appSecret;
    static String bucketName;

    /**
     * Created when the class loads. The state that matters lives in the static fields, not in this
     * instance.
     */
    private static OssClient instance = new OssClient();

    private OssClient() {
    }

    public static OssClient getInstance() {
        return instance;
    }

    /**
     * @param context
     */
    private void initOss(final Context context) {
        // 仅仅为了方便查看日志
        OSSLog.enableLog();
        ossService = OSSServiceProvider.getService();
        ossService.setApplicationContext(context);
        ossService.setGlobalDefaultHostId("oss-cn-beijing.aliyuncs.com");
        ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);
        // 设置AccessKeyId/AccessKeySecret形式鉴权
        ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);

        ossService.setGlobalDefaultTokenGenerator(new OssTokenGenerator());
        // Seeds the service's time with the device clock in epoch seconds. For example,
        // 1700000000123 ms becomes 1700000000.
        ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConnections(50); // 最大连接数50
        ossService.setClientConfiguration(conf);
        // Uses the static bucketName, so it is null if init has not read the meta-data first.
        ossBucket = ossService.getOssBucket(bucketName);

    }

    /**
     * @param context
     */
    public void init(final Context context) {
        try {
            // If the package lookup fails, the three values keep what they held before (null on
            // the first call), and initOss still runs with them.
            appKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.alibaba.app.ossak");
            appSecret = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.alibaba.app.osssk");
            bucketName = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.alibaba.app.ossbucketname");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initOss(context);
    }

    /**
     * OSS下载
     */
    public void download(final Context context, String objectKey, int type,StringIntResulCallback callback) {

        // A call that finds the service or the bucket missing sets it up first, then starts the
        // transfer. Every call starts its own thread.
        if(ossService == null){
            // The lazy setup uses whatever bucketName holds at this point. It does not read the
            // meta-data, so init must run earlier for a real bucket name.
            initOss(context);
        }
        if(ossBucket == null){
            ossBucket = ossService.getOssBucket(bucketName);
        }
        Thread downThread = new OssDownloadThread(objectKey,context,type,callback);
        downThread.start();
    }

    public void upload(final Context context, String picPath,int type,StringIntResulCallback callback) {

        // The same rule applies as for download: setup first when needed, then the transfer.
        if(ossService == null){
            initOss(context);
        }
        if(ossBucket == null){
            ossBucket = ossService.getOssBucket(bucketName);
        }
        // Unlike the download thread, the upload thread gets no context, only the path, the
        // callback and the type.
        Thread uploadThread = new OssUploadThread(picPath,callback,type);
        uploadThread.start();

    }
}
