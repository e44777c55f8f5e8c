package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaza.universitystrategy.history.BaseInfo.mBaseActivity;
import com.jalsaza.universitystrategy.history.app.ThirdLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import gkserver.GkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host glue (what a device does for the app): the backend at api.host, the launcher, the main
 * looper running in step with real time, the screen as texts and as a picture.
 */
final class AppHost {

    private AppHost() {
    }

    /**
     * The backend's base address: the stand-in server of stubs/server, started once for this JVM
     * (on a free port) unless api.host already names one. Runs before any app class reads it.
     */
    static synchronized String server() throws Exception {
        if (System.getProperty("api.host") == null) System.setProperty("api.host", GkServer.start(0));
        return System.getProperty("api.host");
    }

    /** Starts the manifest's MAIN/LAUNCHER activity as a device does. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Starts the activity an intent names. */
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Logs a user of the backend's seed data in as a person does: the login screen, account and
     * password typed, the login button pressed; returns once the app holds the user.
     */
    static void login(String account, String password) throws Exception {
        server();
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), ThirdLoginActivity.class));
        ((EditText) login.findViewById(R.id.user_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.user_login_psw)).setText(password);
        login.findViewById(R.id.user_login_bt).performClick();
        if (!run(10000, () -> mBaseActivity.mUserInfo != null && !mBaseActivity.mUserInfo.user_id.isEmpty()))
            throw new AssertionError("not logged in: " + texts(login));
    }

    /** The next activity the screen started, once it has (null if none within the time). */
    static Intent next(Activity screen, long millis) throws InterruptedException {
        run(millis, () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Lets the main looper handle what arrives (replies, timers, other threads' messages), its
     * clock kept in step with real time, until done or the time is up.
     */
    static boolean run(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts of the TextViews shown on the screen, in view order. */
    static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** A step of a test. */
    interface Step {
        void run() throws Exception;
    }

    /** Takes the step while the server answers the path with an empty body; the toast it gives. */
    static String emptyReply(String path, Step step) throws Exception {
        GkServer.EMPTY.add(path);
        try {
            int shown = ShadowToast.shownToastCount();
            step.run();
            if (!run(15000, () -> ShadowToast.shownToastCount() > shown)) throw new AssertionError("no toast: " + path);
            return ShadowToast.getTextOfLatestToast();
        } finally {
            GkServer.EMPTY.remove(path);
        }
    }

    /** Whether a drawn pixel is the expected colour, give or take a little rounding. */
    static boolean near(int pixel, int expected) {
        return Math.abs(Color.red(pixel) - Color.red(expected)) + Math.abs(Color.green(pixel) - Color.green(expected))
                + Math.abs(Color.blue(pixel) - Color.blue(expected)) < 20;
    }

    /** Writes a PNG picture of the screen. */
    static void picture(Activity screen, File file) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
