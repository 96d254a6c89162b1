/*
 * Tests the picker screen over a media store filled per test with addToStore, where the date taken
 * sets the order. The tests cover the title bar, the all-images grid shown newest first without
 * GIFs, and the folder list with its counts, its covers and a choice that a later launch restores.
 * They also cover the fallback when the stored folder has no images, what a tap and a long press
 * do, and the camera path that turns the shot upright before opening the editor.
 */
package com.drateren.photofilter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateren.photofilter.model.PhotoGallery;
import com.drateren.photofilter.utils.AppUtils;
import com.drateren.photofilter.utils.ImageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoPickerActivityTest extends DeviceTestBase {

    private PhotoPickerActivity start(Intent intent) {
        return launch(PhotoPickerActivity.class, intent);
    }

    private PhotoPickerActivity start() {
        return start(new Intent(context, PhotoPickerActivity.class));
    }

    private static RecyclerView grid(Activity picker) {
        return picker.findViewById(R.id.rv_photo_gallery);
    }

    private static TextView folderName(Activity picker) {
        return picker.findViewById(R.id.tv_folder_name);
    }

    /**
     * Works only in the default mode, where a tap starts the editor and the path travels in its
     * intent.
     */
    private static String chosenPath(Activity picker, int position) {
        item(grid(picker), position).performClick();
        return shadowOf(picker).getNextStartedActivity().getStringExtra("image_url");
    }

    @Test
    public void startsOnThePicker() {
        PhotoPickerActivity picker = start();

        assertEquals("Select Photo", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.iv_right).getVisibility());
        // The camera button shows, and the back arrow is hidden while still keeping its space.
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.back_img).getVisibility());
    }

    @Test
    public void listsEveryImageNewestFirstWithoutGifs() throws Exception {
        String older = addToStore(photo("Camera", "older.jpg", 8, 8), 1000);
        String newer = addToStore(photo("Pictures", "newer.jpg", 8, 8), 3000);
        // The GIF is the newest entry and must still be left out of the list.
        addToStore(photo("Camera", "anim.gif", 8, 8), 5000);

        PhotoPickerActivity picker = start();

        // Order follows date taken, so newer (3000) comes before older (1000). mImgUrls is the
        // picker's private list of grid paths.
        assertEquals(Arrays.asList(newer, older), ReflectionHelpers.getField(picker, "mImgUrls"));
        // The grid lays the images out in 4 columns.
        assertEquals(4, ((GridLayoutManager) grid(picker).getLayoutManager()).getSpanCount());
        assertEquals(picker.getString(R.string.all_photo), folderName(picker).getText().toString());
    }

    @Test
    public void folderListCountsEachFolderAndTheChoiceIsKept() throws Exception {
        String camera1 = addToStore(photo("Camera", "1.jpg", 8, 8), 1000);
        String camera2 = addToStore(photo("Camera", "2.jpg", 8, 8), 4000);
        String saved = addToStore(photo("Saved", "3.jpg", 8, 8), 3000);
        PhotoPickerActivity picker = start();

        folderName(picker).performClick();
        idle();
        RecyclerView folders = picker.findViewById(R.id.rv_folder);
        assertEquals(View.VISIBLE, folders.getVisibility());
        // Three rows: one for all images, then one per folder that has images.
        assertEquals(3, folders.getAdapter().getItemCount());
        assertFolderRow(folders, 0, picker.getString(R.string.all_photo), "3");
        assertFolderRow(folders, 1, "Camera", "2");
        assertFolderRow(folders, 2, "Saved", "1");
        List<PhotoGallery> covers = ReflectionHelpers.getField(picker, "mPhotoGallery");
        // Each cover is the newest image of its row: camera2, at 4000, is the newest overall and
        // in Camera, and Saved has only one image.
        assertEquals(Arrays.asList(camera2, camera2, saved),
                Arrays.asList(covers.get(0).getImageUrl(), covers.get(1).getImageUrl(), covers.get(2).getImageUrl()));

        // Choosing Camera hides the folder list and narrows the grid to that folder's 2 images,
        // newest first.
        item(folders, 1).performClick();
        idle();
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals(2, grid(picker).getAdapter().getItemCount());
        assertEquals(camera2, chosenPath(picker, 0));

        // A fresh launch restores the Camera choice, where position 1 is the older camera1 at
        // 1000.
        PhotoPickerActivity again = start();
        assertEquals("Camera", folderName(again).getText().toString());
        assertEquals(2, grid(again).getAdapter().getItemCount());
        assertEquals(camera1, chosenPath(again, 1));
    }

    private static void assertFolderRow(RecyclerView folders, int position, String name, String count) {
        View row = item(folders, position);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_folder_name)).getText().toString());
        assertEquals(count, ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void aStoredFolderWithNoImagesFallsBackToEveryImage() throws Exception {
        addToStore(photo("Camera", "1.jpg", 8, 8), 1000);
        addToStore(photo("Saved", "2.jpg", 8, 8), 2000);
        // Writes to the preference store the picker reads its folder choice from. Folder id 12345
        // matches no stored image, so the picker must fall back to all images and show the
        // all-photo title, not Gone.
        context.getSharedPreferences("MyPREFERENCES", 0).edit()
                .putString("photo_id", "12345").putString("photo_folder_name", "Gone").commit();

        PhotoPickerActivity picker = start();

        assertEquals(picker.getString(R.string.all_photo), folderName(picker).getText().toString());
        assertEquals(2, grid(picker).getAdapter().getItemCount());
    }

    @Test
    public void choosingAnImageOpensTheEditorOrReturnsIt() throws Exception {
        String path = addToStore(photo("Camera", "1.jpg", 8, 8), 1000);
        PhotoPickerActivity picker = start();

        // In the default mode a tap opens the editor with the path and finishes the picker.
        item(grid(picker), 0).performClick();
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(FrameEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("image_url"));
        assertTrue(picker.isFinishing());

        // With isFromFrame the picker starts nothing; it returns RESULT_OK with the path under
        // image_url and finishes.
        PhotoPickerActivity forResult = start(new Intent(context, PhotoPickerActivity.class).putExtra("isFromFrame", true));
        item(grid(forResult), 0).performClick();
        assertEquals(null, shadowOf(forResult).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(forResult).getResultCode());
        assertEquals(path, shadowOf(forResult).getResultIntent().getStringExtra("image_url"));
        assertTrue(forResult.isFinishing());
    }

    @Test
    public void longPressPreviewsTheImageFullWidth() throws Exception {
        addToStore(photo("Camera", "1.jpg", 8, 8), 1000);
        PhotoPickerActivity picker = start();

        // A long press shows a preview dialog whose image is as wide as the screen.
        item(grid(picker), 0).performLongClick();

        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ImageView image = findImage(preview.getWindow().getDecorView());
        assertEquals(AppUtils.getScreenWidth(picker), image.getLayoutParams().width);
    }

    /**
     * Depth-first search that returns the first ImageView in the tree, or null when there is none.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void cameraPictureIsTurnedUprightAndOpensTheEditor() throws Exception {
        // The controller is kept so the picker can be recreated while the camera is in front.
        ActivityController<PhotoPickerActivity> controller =
                Robolectric.buildActivity(PhotoPickerActivity.class, new Intent(context, PhotoPickerActivity.class)).setup();
        PhotoPickerActivity picker = controller.get();
        // Ten one-byte files named by the clock for the coming ten seconds; the shot's file must
        // not overwrite any of them.
        List<File> earlier = savedEarlier(new File(ImageUtil.TEMP_SD_PATH), "");

        // The camera button asks for a capture into a file inside the temp folder.
        picker.findViewById(R.id.iv_right).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(ImageUtil.TEMP_SD_PATH), shot.getParentFile());

        // A cancelled capture leaves the picker open.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
        // The picker must keep the shot's path across recreation, because the later result carries
        // no data of its own.
        picker = controller.recreate().get();

        // A 40 by 20 JPEG is moved to the shot's path and tagged as turned 90 degrees, as a camera
        // would leave it.
        File written = photo("tmp", "shot.jpg", 40, 20);
        assertTrue(written.renameTo(shot));
        ExifInterface exif = new ExifInterface(shot.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);

        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shot.getPath(), size);
        // After rotation the file is 20 by 40, and the editor is opened on that same path.
        assertEquals(20, size.outWidth);
        assertEquals(40, size.outHeight);
        assertEquals(shot.getPath(), shadowOf(picker).getNextStartedActivity().getStringExtra("image_url"));
        assertTrue(picker.isFinishing());
        // Each earlier file is still one byte, so the capture used a name of its own.
        for (File picture : earlier) assertEquals(1, picture.length());
    }
}
