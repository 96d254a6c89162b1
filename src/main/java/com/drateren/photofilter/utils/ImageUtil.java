package com.drateren.photofilter.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Camera pictures: where they are taken to, and turning them upright.
 */
public class ImageUtil {

    /**
     * Folder on external storage that the camera writes its pictures to.
     */
    public static final String TEMP_SD_PATH = Environment.getExternalStorageDirectory() + "/Photo Filter Temp";

    public static void createExtrTempFolder() {
        File folder = new File(TEMP_SD_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Turns the picture at path by the angle that its EXIF orientation gives (90, 180 or 270
     * degrees) and writes it back there as a JPEG without that tag. Any other picture is left as
     * it is. Returns the path either way.
     */
    public static String checkImageNeedToRotate(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                try (FileOutputStream out = new FileOutputStream(path)) {
                    rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
        } catch (Exception e) {
            Log.e("ImageUtil", "checkImageNeedToRotate " + e);
        }
        return path;
    }
}
