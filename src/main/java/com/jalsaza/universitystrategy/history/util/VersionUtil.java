/*
 * Reads the app's own version name and version code from the package manager. Any failure gives ""
 * or 0 instead of an exception.
 */
package com.jalsaza.universitystrategy.history.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 版本信息
 */
public class VersionUtil {

    /**
     * 版本名，取不到时为 ""
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra package details. Any exception becomes null, which both
            // callers turn into their default.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
