/*
 * Runs a cold start under Robolectric with native graphics, so the test can read real bitmap
 * pixels. It launches the app against AppHost's server and waits for the splash ImageView to hold
 * a bitmap whose centre pixel matches the backend picture. It then checks that the app's API
 * domain points at that server. Last, it follows the splash's next intent to the forecast screen
 * and waits for the history knowledge-point titles.
 */
package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalsaza.universitystrategy.history.app.ForecastActivity;
import com.jalsaza.universitystrategy.history.app.SplashActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: the splash shows the backend's splash picture, then the history knowledge points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void splashThenHistoryKnowledgePoints() throws Exception {
        // The address is kept so that, once the splash is shown, the app's API domain can be
        // checked against it.
        String server = AppHost.server();
        Activity splash = AppHost.launch();
        assertTrue(splash instanceof SplashActivity1);
        ImageView picture = splash.findViewById(R.id.iv_bg);
        // the backend's splash picture replaces the app's placeholder
        assertTrue(AppHost.run(15000, () -> picture.getDrawable() instanceof BitmapDrawable && isSplashPicture(picture)));
        assertEquals(server, ApiUrls.apiDomain);

        // The splash's intent is only inspected here and is started by hand on the next line.
        Intent next = AppHost.next(splash, 10000);
        assertEquals(ForecastActivity.class.getName(), next.getComponent().getClassName());
        Activity forecast = AppHost.start(next);
        assertTrue(AppHost.run(15000, () -> AppHost.texts(forecast).contains("二战后世界政治格局的演变")));
        assertTrue(AppHost.texts(forecast).contains("中国古代的政治制度"));
        // A maths topic must be absent, so the list holds history points only.
        assertFalse(AppHost.texts(forecast).contains("函数与导数"));
    }

    /** The backend's img/splash pictures are solid rgb(40, 90, 170). */
    private static boolean isSplashPicture(ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is sampled, and it is compared with near rather than equality.
        return AppHost.near(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), Color.rgb(40, 90, 170));
    }
}
