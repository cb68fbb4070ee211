/*
 * Runs the app as a single JUnit test: it sets up SplashActivity and advances the main looper
 * three seconds so the start button is visible. It then draws the decor view into a bitmap of its
 * own size and writes that as target/splash.png, printing the absolute path.
 */
package com.eldezo.pipcamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eldezo.pipcamera.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on its host, Robolectric: launches SplashActivity, lets its 3 s pass, and writes
 * a PNG of the screen (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        View screen = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Resolved against the working directory; if target does not exist there, opening the
        // stream throws.
        File png = new File("target/splash.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Splash screen: " + png);
    }
}
