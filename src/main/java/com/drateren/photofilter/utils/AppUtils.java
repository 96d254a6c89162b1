/*
 * Static helpers for the app. They cover a lazily created Universal Image Loader with its display
 * options, toasts and dialogs, saving a bitmap as a JPEG under a folder in external storage,
 * recursive deletion, the fixed list of filter entries, applying a lookup-table filter loaded from
 * an asset through GPUImage, and a rate prompt that records its outcome through Datakeeper. Some
 * state is shared across calls: the cached loader, TAG (rewritten by each method that logs with
 * it), FOLDERPATH (set by saveBitmapOnSDCard) and effectPojos (replaced by
 * createAndGetAllEffectList). getEffectedBitmap relies on getBitmapFromAsset to supply the table
 * image.
 */
package com.drateren.photofilter.utils;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.drateren.photofilter.R;
import com.drateren.photofilter.model.EffectPojo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * Utils class will contains all utilities methods used in this project
 *
 */
public class AppUtils extends Application {

    /**
     * File(root, FINAL_FOLDERNAME) resolves to "<storage root>/Photo Filter", space included.
     */
    public static final String FINAL_FOLDERNAME = "/Photo Filter";
    /**
     * Null until the first getImageLoader call, then reused by every later call.
     */
    private static ImageLoader imageLoader;
    private static String MODULE = "AppUtils";
    /**
     * Each logging method overwrites TAG with its own name, so it holds the name of the most
     * recent such call.
     */
    private static String TAG = "";
    /**
     * Stays empty until saveBitmapOnSDCard runs with a non-null bitmap, then holds the absolute
     * path of the save folder, whether or not the folder could be created.
     */
    public static String FOLDERPATH = "";

    /**
     * Adds nothing to the base Application, so every static member here starts at its field
     * default and is filled lazily by the methods below.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The first call takes the library singleton and initialises it with a default configuration
     * built from the given context. Later calls return the cached instance and ignore their
     * context argument.
     */
    public static ImageLoader getImageLoader(Context context) {
        if (imageLoader != null) {
            return imageLoader;
        } else {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            return imageLoader;
        }
    }

    /**
     * Each call builds a new options object. RGB_565 stores 2 bytes per pixel instead of
     * ARGB_8888's 4, so a 1000x1000 image takes about 2 MB of memory cache rather than 4 MB.
     * EXACTLY scales the decoded image to the target size, and considerExifParams applies the EXIF
     * orientation.
     */
    public static DisplayImageOptions getDisplayOptions(Context context) {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisc()
                .build();
    }

    /**
     * Builds a new object with exactly the same settings as getDisplayOptions.
     */
    public static DisplayImageOptions getDisplayAlertOptions(Context context) {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisc()
                .build();
    }

    public static void showAlertToast(String msg, Context mContext) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Pixel width for the current orientation, so the value changes when the device rotates.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Returns the absolute path of the written JPEG. It returns the literal string "Exception"
     * when bitmap is null or when any step throws, so callers must compare against that string,
     * not null.
     */
    public static String saveBitmapOnSDCard(Bitmap bitmap) {
        TAG = "saveBitmapOnSDCard";
        Log.d(MODULE, TAG);
        try {
            String strPath = "Exception";
            if (bitmap != null) {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root, FINAL_FOLDERNAME);
                FOLDERPATH = myDir.getAbsolutePath();
                Log.e(MODULE, TAG + " Folder path " + FOLDERPATH);

                // have the object build the directory structure, if needed.
                if (!myDir.exists()) {
                    // The result of mkdirs is not checked. If the folder can't be made,
                    // createNewFile below throws and the method returns "Exception".
                    myDir.mkdirs();
                } else {
                    Log.d("error", "dir. already exists");
                }
                // The name uses only the time of day: at 14:05:09 it is "Photoframe140509.jpg".
                // The same second on another day gives the same name, which the loop below
                // resolves.
                SimpleDateFormat s = new SimpleDateFormat("HHmmss");
                long date = System.currentTimeMillis();
                String strDate = s.format(date);
                String fname = "Photoframe" + strDate + ".jpg";
                File loadFile = new File(myDir, fname);
                Log.e(MODULE, TAG + " fileName " + loadFile.exists());
                // A name clash takes the next free "_1", "_2" name, so no earlier image is
                // replaced.
                for (int n = 1; loadFile.exists(); n++) loadFile = new File(myDir, "Photoframe" + strDate + "_" + n + ".jpg");
                loadFile.createNewFile();
                // The path is taken before the bitmap is written. If compress or the stream
                // throws, the method still returns "Exception", but an empty or partly written
                // file may stay on disk.
                strPath = loadFile.getAbsolutePath();
                try (FileOutputStream out = new FileOutputStream(loadFile)) {
                    // Quality 100 is the least JPEG compression.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }
            }
            return strPath;
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return "Exception";
    }

    /**
     * Children are deleted first because File.delete only removes a directory once it is empty.
     * Each entry is renamed to its own path with the current millisecond count appended, then
     * deleted under that new name.
     */
    public static void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
            }
        }
        File to = new File(fileOrDirectory.getAbsolutePath() + System.currentTimeMillis());
        fileOrDirectory.renameTo(to);
        to.delete();
    }

    /**
     * Shows a dialog titled with the app name and a single OK button that only dismisses it. Any
     * exception while building or showing the dialog is logged and swallowed.
     */
    public static void showAlertDialog(Context mContext, String msg) {
        TAG = "showAlertDialog";
        Log.e(TAG, MODULE);
        AlertDialog.Builder builder;
        try {
            builder = new AlertDialog.Builder(mContext);
            builder.setMessage(msg);
            builder.setTitle(mContext.getResources().getString(R.string.app_name));
            builder.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Null until createAndGetAllEffectList runs. Each call replaces it with a new list.
     */
    public static ArrayList<EffectPojo> effectPojos = null;

    /**
     * Builds 76 entries in display order: a "NON" entry, then the groups BR 1-10, BW 1-13, CO
     * 1-11, CL 1-7, DT 1-16, RT 1-9 and WT 1-9. The first argument is not unique; for example, 1
     * appears for BR 1, DT 1, DT 10, RT 1 and WT 1. List position is the only value that tells
     * every entry apart.
     */
    public static ArrayList<EffectPojo> createAndGetAllEffectList() {
        effectPojos = new ArrayList<EffectPojo>();

        // The "NON" entry has id 100 and names the same bright1.png file as BR 1.
        effectPojos.add(new EffectPojo(100, "Filter 100", R.drawable.non, "NON", "bright1.png"));

        effectPojos.add(new EffectPojo(1, "Filter 1", R.drawable.bright_thumb1, "BR 1", "bright1.png"));
        effectPojos.add(new EffectPojo(2, "Filter 2", R.drawable.bright_thumb2, "BR 2", "bright2.png"));
        effectPojos.add(new EffectPojo(3, "Filter 3", R.drawable.bright_thumb3, "BR 3", "bright3.png"));
        effectPojos.add(new EffectPojo(4, "Filter 4", R.drawable.bright_thumb4, "BR 4", "bright4.png"));
        effectPojos.add(new EffectPojo(5, "Filter 5", R.drawable.bright_thumb5, "BR 5", "bright5.png"));
        effectPojos.add(new EffectPojo(6, "Filter 6", R.drawable.bright_thumb6, "BR 6", "bright6.png"));
        effectPojos.add(new EffectPojo(7, "Filter 7", R.drawable.bright_thumb7, "BR 7", "bright7.png"));
        effectPojos.add(new EffectPojo(8, "Filter 8", R.drawable.bright_thumb8, "BR 8", "bright8.png"));
        effectPojos.add(new EffectPojo(9, "Filter 9", R.drawable.bright_thumb9, "BR 9", "bright9.png"));
        effectPojos.add(new EffectPojo(10, "Filter 10", R.drawable.bright_thumb10, "BR 10", "bright10.png"));

        effectPojos.add(new EffectPojo(11, "Filter 11", R.drawable.bw_thumb1, "BW 1", "bw1.png"));
        effectPojos.add(new EffectPojo(12, "Filter 12", R.drawable.bw_thumb2, "BW 2", "bw2.png"));
        effectPojos.add(new EffectPojo(13, "Filter 13", R.drawable.bw_thumb3, "BW 3", "bw3.png"));
        effectPojos.add(new EffectPojo(14, "Filter 14", R.drawable.bw_thumb4, "BW 4", "bw4.png"));
        effectPojos.add(new EffectPojo(15, "Filter 15", R.drawable.bw_thumb5, "BW 5", "bw5.png"));
        effectPojos.add(new EffectPojo(16, "Filter 16", R.drawable.bw_thumb6, "BW 6", "bw6.png"));
        effectPojos.add(new EffectPojo(17, "Filter 17", R.drawable.bw_thumb7, "BW 7", "bw7.png"));
        effectPojos.add(new EffectPojo(18, "Filter 18", R.drawable.bw_thumb8, "BW 8", "bw8.png"));
        effectPojos.add(new EffectPojo(19, "Filter 19", R.drawable.bw_thumb9, "BW 9", "bw9.png"));
        effectPojos.add(new EffectPojo(20, "Filter 20", R.drawable.bw_thumb10, "BW 10", "bw10.png"));
        effectPojos.add(new EffectPojo(21, "Filter 21", R.drawable.bw_thumb11, "BW 11", "bw11.png"));
        effectPojos.add(new EffectPojo(22, "Filter 22", R.drawable.bw_thumb12, "BW 12", "bw12.png"));
        effectPojos.add(new EffectPojo(23, "Filter 23", R.drawable.bw_thumb13, "BW 13", "bw13.png"));

        effectPojos.add(new EffectPojo(24, "Filter 24", R.drawable.color_thumb1, "CO 1", "color1.png"));
        effectPojos.add(new EffectPojo(25, "Filter 25", R.drawable.color_thumb2, "CO 2", "color2.png"));
        effectPojos.add(new EffectPojo(26, "Filter 26", R.drawable.color_thumb3, "CO 3", "color3.png"));
        effectPojos.add(new EffectPojo(27, "Filter 27", R.drawable.color_thumb4, "CO 4", "color4.png"));
        effectPojos.add(new EffectPojo(28, "Filter 28", R.drawable.color_thumb6, "CO 5", "color5.png"));
        effectPojos.add(new EffectPojo(29, "Filter 29", R.drawable.color_thumb7, "CO 6", "color6.png"));
        effectPojos.add(new EffectPojo(30, "Filter 30", R.drawable.color_thumb8, "CO 7", "color7.png"));
        effectPojos.add(new EffectPojo(31, "Filter 31", R.drawable.color_thumb9, "CO 8", "color8.png"));
        effectPojos.add(new EffectPojo(32, "Filter 32", R.drawable.color_thumb10, "CO 9", "color9.png"));
        effectPojos.add(new EffectPojo(33, "Filter 33", R.drawable.color_thumb11, "CO 10", "color10.png"));
        effectPojos.add(new EffectPojo(34, "Filter 34", R.drawable.color_thumb12, "CO 11", "color11.png"));

        effectPojos.add(new EffectPojo(35, "Filter 35", R.drawable.cooler_thumb1, "CL 1", "cooler1.png"));
        effectPojos.add(new EffectPojo(36, "Filter 36", R.drawable.cooler_thumb2, "CL 2", "cooler2.png"));
        effectPojos.add(new EffectPojo(37, "Filter 37", R.drawable.cooler_thumb3, "CL 3", "cooler3.png"));
        effectPojos.add(new EffectPojo(38, "Filter 38", R.drawable.cooler_thumb4, "CL 4", "cooler4.png"));
        effectPojos.add(new EffectPojo(39, "Filter 39", R.drawable.cooler_thumb5, "CL 5", "cooler5.png"));
        effectPojos.add(new EffectPojo(40, "Filter 40", R.drawable.cooler_thumb6, "CL 6", "cooler6.png"));
        effectPojos.add(new EffectPojo(41, "Filter 41", R.drawable.cooler_thumb7, "CL 7", "cooler7.png"));

        // From here the first argument restarts at 1 and repeats even within a group (6 and 7 each
        // occur twice in DT 1-10). The titles continue at "Filter 43", after "Filter 41".
        effectPojos.add(new EffectPojo(1, "Filter 43", R.drawable.duotone1, "DT 1", "duotone1.png"));
        effectPojos.add(new EffectPojo(2, "Filter 44", R.drawable.duotone2, "DT 2", "duotone2.png"));
        effectPojos.add(new EffectPojo(3, "Filter 45", R.drawable.duotone3, "DT 3", "duotone3.png"));
        effectPojos.add(new EffectPojo(4, "Filter 46", R.drawable.duotone4, "DT 4", "duotone4.png"));
        effectPojos.add(new EffectPojo(5, "Filter 47", R.drawable.duotone5, "DT 5", "duotone5.png"));
        effectPojos.add(new EffectPojo(6, "Filter 48", R.drawable.duotone6, "DT 6", "duotone6.png"));
        effectPojos.add(new EffectPojo(7, "Filter 49", R.drawable.duotone7, "DT 7", "duotone7.png"));
        effectPojos.add(new EffectPojo(6, "Filter 50", R.drawable.duotone8, "DT 8", "duotone8.png"));
        effectPojos.add(new EffectPojo(7, "Filter 51", R.drawable.duotone9, "DT 9", "duotone9.png"));
        effectPojos.add(new EffectPojo(1, "Filter 52", R.drawable.duotone10, "DT 10", "duotone10.png"));

        effectPojos.add(new EffectPojo(2, "Filter 53", R.drawable.duotone11, "DT 11", "duotone11.png"));
        effectPojos.add(new EffectPojo(3, "Filter 54", R.drawable.duotone12, "DT 12", "duotone12.png"));
        effectPojos.add(new EffectPojo(4, "Filter 55", R.drawable.duotone13, "DT 13", "duotone13.png"));
        effectPojos.add(new EffectPojo(5, "Filter 56", R.drawable.duotone14, "DT 14", "duotone14.png"));
        effectPojos.add(new EffectPojo(6, "Filter 57", R.drawable.duotone15, "DT 15", "duotone15.png"));
        effectPojos.add(new EffectPojo(7, "Filter 58", R.drawable.duotone16, "DT 16", "duotone16.png"));

        effectPojos.add(new EffectPojo(1, "Filter 59", R.drawable.retro_thumb1, "RT 1", "retro1.png"));
        effectPojos.add(new EffectPojo(2, "Filter 60", R.drawable.retro_thumb2, "RT 2", "retro2.png"));
        effectPojos.add(new EffectPojo(3, "Filter 61", R.drawable.retro_thumb3, "RT 3", "retro3.png"));
        effectPojos.add(new EffectPojo(4, "Filter 62", R.drawable.retro_thumb4, "RT 4", "retro4.png"));
        effectPojos.add(new EffectPojo(5, "Filter 63", R.drawable.retro_thumb5, "RT 5", "retro5.png"));
        effectPojos.add(new EffectPojo(6, "Filter 64", R.drawable.retro_thumb6, "RT 6", "retro6.png"));
        effectPojos.add(new EffectPojo(7, "Filter 65", R.drawable.retro_thumb7, "RT 7", "retro7.png"));
        effectPojos.add(new EffectPojo(6, "Filter 66", R.drawable.retro_thumb8, "RT 8", "retro8.png"));
        effectPojos.add(new EffectPojo(7, "Filter 67", R.drawable.retro_thumb9, "RT 9", "retro9.png"));

        effectPojos.add(new EffectPojo(1, "Filter 68", R.drawable.warmth_thumb1, "WT 1", "warmth1.png"));
        effectPojos.add(new EffectPojo(2, "Filter 69", R.drawable.warmth_thumb2, "WT 2", "warmth2.png"));
        effectPojos.add(new EffectPojo(3, "Filter 70", R.drawable.warmth_thumb3, "WT 3", "warmth3.png"));
        effectPojos.add(new EffectPojo(4, "Filter 71", R.drawable.warmth_thumb4, "WT 4", "warmth4.png"));
        effectPojos.add(new EffectPojo(5, "Filter 72", R.drawable.warmth_thumb5, "WT 5", "warmth5.png"));
        effectPojos.add(new EffectPojo(6, "Filter 73", R.drawable.warmth_thumb6, "WT 6", "warmth6.png"));
        effectPojos.add(new EffectPojo(7, "Filter 74", R.drawable.warmth_thumb7, "WT 7", "warmth7.png"));
        effectPojos.add(new EffectPojo(6, "Filter 75", R.drawable.warmth_thumb8, "WT 8", "warmth8.png"));
        effectPojos.add(new EffectPojo(7, "Filter 76", R.drawable.warmth_thumb9, "WT 9", "warmth9.png"));

        // Returns the same list object stored in effectPojos, so any change a caller makes to it
        // shows through the static field.
        return effectPojos;
    }

    /**
     * Decodes the lookup-table image from assets and hands it to GPUImageLookupFilter, which
     * remaps each pixel's colour through that table. GPUImage then renders bmp with the filter and
     * returns the result. Any Exception (stack trace printed) or OutOfMemoryError (silent) yields
     * null.
     */
    public static Bitmap getEffectedBitmap(Context ctx, Bitmap bmp, String assetpath) {
        try {
            Bitmap lutBitmap = getBitmapFromAsset(ctx, assetpath);
            GPUImageLookupFilter lutFilter = new GPUImageLookupFilter();
            lutFilter.setBitmap(lutBitmap);
            // A new GPUImage is built per call; nothing is cached between calls.
            GPUImage image = new GPUImage(ctx);
            image.setImage(bmp);
            image.setFilter(lutFilter);
            return image.getBitmapWithFilterApplied();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    /**
     * filePath is relative to the assets root. The method returns null if opening fails with
     * IOException, if memory runs out, or if BitmapFactory can't decode the stream.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        } catch (OutOfMemoryError e) {
        }

        return bitmap;
    }

    /**
     * Both paths that open the store save "True" under RATING_APP. "Later" only closes the dialog
     * and saves nothing.
     */
    public static void showRateUS(final Context context) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);

        alert.setTitle("SHARE YOUR LOVE");
        alert.setMessage("As we are giving whole app free of cost  would you mind to write review on Play store. If you already rated for old version you can just update review. \n\nIt will not take more than Minute. Your review help us to offer more future updates.");
        alert.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // The market: scheme targets an installed store app. If no activity handles it,
                // the catch opens the web store page for the same package id.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(goToMarket);
                    // The flag is written only after startActivity returns without throwing.
                    Datakeeper.putStringInPreferences(context, "True", Constant.RATING_APP, Datakeeper.PREF_FILE);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    Datakeeper.putStringInPreferences(context, "True", Constant.RATING_APP, Datakeeper.PREF_FILE);
                }
                dialog.dismiss();

            }
        });

        alert.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.create();
        alert.show();
    }
}
