/*
 * Callbacks from DownloadTask: progress percentages, then either success with the file path or
 * failure.
 */
package com.jalsaza.universitystrategy.history.util;

/**
 * 下载进度的回调，在主线程调用
 */
public interface DownloadListener {
    void onDownloadFailed();

    void onProgress(int progress);

    void onDownloadSuccess(String path);
}
