/*
 * Downloads a URL to a file on a new thread for each download() call and reports back through one
 * DownloadListener via a main-looper Handler. Progress posts and the final result go through the
 * same handler, so they arrive in order and the result comes last.
 */
package com.jalsaza.universitystrategy.history.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在子线程下载到指定路径。
 * The listener is read when each event is posted, so it may be set after download().
 */
public class DownloadTask {

    private DownloadListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void download(final String url, final String path) {
        new Thread() {
            @Override
            public void run() {
                InputStream in = null;
                OutputStream out = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Content length is -1 when the server does not send it; then no progress is
                    // posted, only the final result.
                    int total = conn.getContentLength();
                    in = conn.getInputStream();
                    File file = new File(path);
                    // Missing parent directories are created so FileOutputStream can open the
                    // file.
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    // done is a long so done * 100 cannot overflow int for files over about 21 MB.
                    long done = 0;
                    int lastProgress = -1;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // Integer percentage, posted only when it changes, so there are at
                            // most 101 posts; e.g. total 100000 and a first read of 8192 bytes
                            // gives 8.
                            int progress = (int) (done * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                postProgress(progress);
                            }
                        }
                    }
                    out.flush();
                    postResult(true);
                } catch (Exception e) {
                    postResult(false);
                } finally {
                    // Both streams are closed whether the copy succeeded or not; errors while
                    // closing are ignored.
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (Exception e) {
                    }
                }
            }

            private void postProgress(final int progress) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }
                });
            }

            private void postResult(final boolean success) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (success) {
                            listener.onDownloadSuccess(path);
                        } else {
                            listener.onDownloadFailed();
                        }
                    }
                });
            }
        }.start();
    }
}
