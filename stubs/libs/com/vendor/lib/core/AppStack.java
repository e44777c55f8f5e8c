// Stand-in for the outside library class com.vendor.lib.core.AppStack (a stack of open
// activities); the app only clears it, so clear() finishes and forgets whatever the stack holds.
package com.vendor.lib.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppStack {

    private static final AppStack instance = new AppStack();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppStack getInstance() {
        return instance;
    }

    public void clear() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
