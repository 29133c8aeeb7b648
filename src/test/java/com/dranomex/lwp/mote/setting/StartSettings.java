/*
 * Starts WallpaperSetting under Robolectric with native graphics, lets the main looper finish its
 * queued work, then draws the whole window into a bitmap of the window's own size and writes it
 * out as a PNG, printing the file's absolute path.
 */
package com.dranomex.lwp.mote.setting;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric hosts WallpaperSetting as a device would, and the window is written to
 * target/screen.png. Run with mvn test -Dtest=StartSettings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSettings {
    @Test
    public void start() throws IOException {
        WallpaperSetting activity = Robolectric.buildActivity(WallpaperSetting.class).setup().get();
        // The fragment transaction from onCreate is committed asynchronously, so the looper is
        // idled before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(
            window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888
        );
        window.draw(new Canvas(screen));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("WallpaperSetting started; its screen is in " + file.getAbsolutePath());
    }
}
