// Stand-in for the Aliyun OSS (old Android SDK) connection settings; the local store keeps them
// only.
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {

    private int connectTimeout;
    private int socketTimeout;
    private int maxConnections;

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }
}
