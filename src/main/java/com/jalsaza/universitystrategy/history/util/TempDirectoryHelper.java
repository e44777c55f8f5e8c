/*
 * Gives the absolute path of a gaokaobang/temp folder in external storage and creates the folder
 * if needed. It returns null when the storage is not mounted or the folder cannot be made. The
 * context argument is not read.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 创建 临时文件存放 目录
 *
 */
public class TempDirectoryHelper {

    private static TempDirectoryHelper instance = new TempDirectoryHelper();

    private TempDirectoryHelper() {
    }

    public static TempDirectoryHelper getInstance() {
        return instance;
    }

    public String getTempDirectory(Context context) {

        // 定义SD卡保存地址
        String tempDirectory = null;
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            // The trailing slash here is lost after getAbsolutePath, so callers must add a
            // separator before a file name.
            tempDirectory = Environment.getExternalStorageDirectory() + "/gaokaobang/temp/";
            File dir = new File(tempDirectory);
            if (!dir.exists()) {
                // The result of mkdirs is ignored. The exists() check below decides, and it also
                // passes if the folder came into being by other means.
                dir.mkdirs();
            }
            if (dir.exists()) {
                tempDirectory = dir.getAbsolutePath();
            } else {
                tempDirectory = null;
            }
        }
        return tempDirectory;
    }

}
