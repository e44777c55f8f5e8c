// Stand-in for the ShareSDK 2.x helper m.framework.utils.Utils: dipToPx, as the widgets call it.
package m.framework.utils;

import android.content.Context;

public class Utils {

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
