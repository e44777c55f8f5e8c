package com.jalsaza.universitystrategy.history;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host glue (a device does this): an activity hosted by a LocalActivityManager has its real
 * mParent set, which Robolectric's getParent() does not report.
 */
@Implements(Activity.class)
public class ShadowHostedActivity extends ShadowActivity {

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
    }
}
