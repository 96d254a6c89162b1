/*
 * Runs the launcher activity on the simulated device of DeviceTestBase, after filling the media
 * store with the image files of the folder given as a system property. It then renders the screen
 * to a PNG. The main looper runs in 100 ms steps until no image view on screen has a load pending,
 * so the picture shows the loaded images.
 */
package com.drateren.photofilter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, on a device whose media store holds the images of the folder
 * named by -Dfolder, and writes what the launcher screen shows to target/start.png.
 */
public class StartApp extends DeviceTestBase {

    @Test
    public void start() throws Exception {
        String folder = System.getProperty("folder");
        // Without -Dfolder the store stays empty and the app starts with no images.
        for (File file : folder == null ? new File[0] : new File(folder).listFiles()) {
            // Extension match ignores case: IMG.JPG and a.webp pass, notes.txt does not. The
            // file's last-modified time serves as its date taken.
            if (file.getName().matches("(?i).+\\.(jpe?g|png|gif|webp|bmp)")) {
                addToStore(file, file.lastModified());
            }
        }

        // The launcher class comes from the package manager, so the test follows whatever activity
        // the manifest marks as the entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        View screen = launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .getWindow().getDecorView();
        // The loop idles at least once. The sleep gives real time to work running off the main
        // thread, which the looper's simulated clock does not advance.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        } while (loading(screen));

        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File out = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("The screen is in " + out);
    }

    /** Whether the image loader is still at work on any image of the screen. */
    private static boolean loading(View view) {
        // A non-null loading URI means the loader still has a load pending for this view.
        if (view instanceof ImageView && ImageLoader.getInstance().getLoadingUriForView((ImageView) view) != null) {
            return true;
        }
        // Depth-first over the whole view tree, stopping at the first view still loading.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
