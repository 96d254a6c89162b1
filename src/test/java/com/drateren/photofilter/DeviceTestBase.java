package com.drateren.photofilter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drateren.photofilter.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device as the app finds it: a media store, OpenGL ES 2.0, and background tasks run as soon
 * as they are started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTestBase {
    protected Context context;

    @Before
    public void setUpDevice() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Writes a JPEG of the given size to folder/name on external storage. */
    protected static File photo(String folder, String name, int width, int height) throws Exception {
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** One-byte pictures in folder, named prefix + HHmmss of each clock time of the next ten seconds. */
    protected static List<File> savedEarlier(File folder, String prefix) throws Exception {
        folder.mkdirs();
        List<File> files = new ArrayList<>();
        for (int second = 0; second < 10; second++) {
            String time = new SimpleDateFormat("HHmmss").format(System.currentTimeMillis() + second * 1000L);
            files.add(Files.write(new File(folder, prefix + time + ".jpg").toPath(), new byte[1]).toFile());
        }
        return files;
    }

    /** Puts a file into the media store as the device's scanner would, and returns its path. */
    protected String addToStore(File file, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    /** Starts a screen as Android does and lets it settle. */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
