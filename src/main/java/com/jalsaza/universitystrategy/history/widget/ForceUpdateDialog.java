/*
 * A non-cancelable update dialog that shows the HTML message from a ForceUpdateModel. When its
 * button is tapped, it downloads the APK at the model's download URL into a temp folder on
 * external storage, then opens it with the package installer. While a download runs, the
 * downloading flag is set and the button color is dimmed. DownloadCallback reads and resets both
 * of these and writes progressView, which is why those fields are package-private. Call
 * setUpdateInfo with a model that has a download URL before the button is tapped.
 */
package com.jalsaza.universitystrategy.history.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.R;
import com.jalsaza.universitystrategy.history.model.interfaceModel.ForceUpdateModel;
import com.jalsaza.universitystrategy.history.util.DownloadTask;

import java.io.File;

public class ForceUpdateDialog extends Dialog implements OnClickListener {

    /**
     * Used for resources and startActivity, and for DownloadCallback's color lookups.
     */
    Context context;

    private TextView contentView;
    private TextView titleView;
    TextView progressView;
    TextView downloadButton;

    /**
     * A fixed file name, so every download targets the same path in the temp directory.
     */
    private String apkPath;

    private ForceUpdateModel updateModel;

    boolean downloading = false;

    public ForceUpdateDialog(Context context) {
        super(context);
        init(context);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        progressView = (TextView) findViewById(R.id.tv_progress);
        downloadButton = (TextView) findViewById(R.id.tv_download);
        downloadButton.setOnClickListener(this);
        titleView.setText("更新提示！");
    }

    private void init(Context context) {
        this.context = context;
        // The back key and taps outside the dialog do not close it.
        setCancelable(false);
        // The temp directory is created before any download, so the APK's parent folder exists.
        String dirPath = Environment.getExternalStorageDirectory() + "/temp";
        File dirs = new File(dirPath);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        apkPath = dirPath + "/gaokao.apk";
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        initViews();
    }

    /**
     * A null model keeps the old message text but still clears updateModel, so a later tap starts
     * no task.
     */
    public void setUpdateInfo(ForceUpdateModel model) {
        updateModel = model;
        if (model != null) {
            contentView.setText(Html.fromHtml(model.message));
        }
    }

    /**
     * Asks the system to view the file as an Android package archive, which opens the installer,
     * using the dialog's stored context.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download:
                // Taps are ignored while the flag is set, until DownloadCallback clears it on
                // success or failure.
                if (!downloading) {
                    //先删除
                    File file = new File(apkPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    downloading = true;
                    downloadButton.setTextColor(context.getResources()
                            .getColor(R.color.transparent50_white));
                    DownloadTask task = new DownloadTask();
                    if (updateModel != null
                            && !TextUtils.isEmpty(updateModel.download)) {
                        task.download(updateModel.download, apkPath);
                        // The callback is bound to this dialog, so progress, failure and success
                        // all update these same views.
                        task.setDownloadListener(new DownloadCallback(this));
                    }

                }
                break;

            default:
                break;
        }
    }
}
