/*
 * Draws MainActivity's first screen under native graphics: start the app, idle the main looper a
 * second, draw the decor view into an ARGB bitmap of its size, then save it as PNG.
 */
package com.branenex.klbusproject;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/** The README's start command: launches the app as the launcher does and draws its first screen to target/first-screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity app = Screens.startApp(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = app.getWindow().getDecorView();
        // The qualifiers make the screen 720 by 1280 pixels, 360 by 640 dp at xhdpi's factor of 2.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; a missing target folder makes
        // FileOutputStream throw.
        try (OutputStream out = new FileOutputStream("target/first-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("App started; first screen drawn to target/first-screen.png");
    }
}
