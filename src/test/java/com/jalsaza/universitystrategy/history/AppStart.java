package com.jalsaza.universitystrategy.history;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (mvn -Pstart test): the backend stand-in, then the launcher activity as a device
 * starts it, each screen it goes on to (its name, its shown texts, a picture under target/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + AppHost.server());
        Activity screen = AppHost.launch();
        for (int n = 1; screen != null; n++) {
            AppHost.run(2000, () -> false);
            String name = screen.getClass().getSimpleName();
            File png = new File("target/start-" + n + "-" + name + ".png");
            AppHost.picture(screen, png);
            System.out.println("== " + name + " (" + png + ")");
            for (String text : AppHost.texts(screen)) System.out.println("   " + text);
            Intent next = AppHost.next(screen, 10000);
            screen = next == null ? null : AppHost.start(next);
        }
    }
}
