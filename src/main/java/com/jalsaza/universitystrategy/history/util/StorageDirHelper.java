package com.jalsaza.universitystrategy.history.util;

import android.content.Context;

import java.io.File;

/**
 * 应用的外部存储目录（清除缓存时计算大小并清空）
 */
public class StorageDirHelper {

    /**
     * The app's external files directory (or its sub directory name), falling back to the internal
     * files directory when no external storage is available.
     */
    public File getStorageDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getDirectory(Context context, String name) {
        return getStorageDir(context, name);
    }
}
