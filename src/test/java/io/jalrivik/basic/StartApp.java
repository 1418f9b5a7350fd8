/*
 * Launches the launcher activity against the backend replacement and draws its window's decor view
 * into a bitmap. It saves the bitmap as a PNG and asserts that the encoding succeeded, so a blank
 * or failed render shows up as a test failure or as an image to inspect.
 */
package io.jalrivik.basic;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import io.jalrivik.basic.activity.StarterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine (README): the backend replacement runs, the host launches the
 * launcher activity, and the first screen is written to target/screens/starter.png.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        StarterActivity activity = launch().get();
        View root = activity.getWindow().getDecorView();
        // Sized to the decor view as laid out after launch. With the class qualifiers that is the
        // 360×640 dp screen, about 720×1280 px at xhdpi's density of 2, at four bytes a pixel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in Robolectric's native graphics mode.
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/starter.png");
        // Creates target/screens when it does not exist yet; opening the stream would fail without
        // it.
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("Start screen written to " + out.getAbsolutePath());
    }
}
