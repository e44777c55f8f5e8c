/*
 * Receives DownloadTask events for one ForceUpdateDialog and writes straight into that dialog's
 * package-private fields. Progress updates only change the progress text. Failure and success both
 * clear the downloading flag and restore the white button color, so the next tap can start a new
 * download. On success it also builds a File from the reported path and passes it to installApk.
 */
package com.jalsaza.universitystrategy.history.widget;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.util.DownloadListener;

import java.io.File;

class DownloadCallback implements DownloadListener {

	final ForceUpdateDialog dialog;

    DownloadCallback(ForceUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDownloadFailed() {
    	this.dialog.downloading = false;
    	this.dialog.downloadButton.setTextColor(this.dialog.context
                .getResources().getColor(R.color.white));
    	this.dialog.progressView.setText("下载失败，请重试！");
    }

    @Override
    public void onProgress(int progress) {
    	this.dialog.progressView.setText("已下载：" + progress + "%");
    }

    @Override
    public void onDownloadSuccess(String path) {
    	this.dialog.downloading = false;
    	this.dialog.downloadButton.setTextColor(this.dialog.context
                .getResources().getColor(R.color.white));
    	this.dialog.progressView.setText("下载成功！");
        File file = new File(path);
        this.dialog.installApk(file);
    }
}
