// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): the update service is
// not rebuilt, every call is accepted and does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void update(Context context) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }
}
