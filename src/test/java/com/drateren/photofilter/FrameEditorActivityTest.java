/*
 * Tests the photo editor screen, each test opening it on a fresh JPEG through the image_url extra.
 * Helpers read the editor's state from its views and, by reflection, from GPUImage's private
 * fields: the bitmap on screen, the current filter and its intensity. The tests cover the shape of
 * the shown picture, the effect strip's highlight, the intensity bar, the long press that asks the
 * picker for a new photo, export with and without a usable folder, and the back key.
 */
package com.drateren.photofilter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drateren.photofilter.utils.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FrameEditorActivityTest extends DeviceTestBase {

    /**
     * The editor takes the photo's absolute path under the image_url extra.
     */
    private FrameEditorActivity open(File photo) {
        return launch(FrameEditorActivity.class,
                new Intent(context, FrameEditorActivity.class).putExtra("image_url", photo.getAbsolutePath()));
    }

    private static GPUImageView photoView(Activity editor) {
        return editor.findViewById(R.id.iv_photo);
    }

    /** Width over height of the picture that the view holds, scaled to fit it. */
    private static float shownShape(Activity editor) {
        // The field name must match GPUImage's private field holding the bitmap it renders.
        Bitmap shown = ReflectionHelpers.getField(photoView(editor).getGPUImage(), "mCurrentBitmap");
        // For example, a 30 by 20 source gives 1.5 and a 12 by 24 source gives 0.5.
        return (float) shown.getWidth() / shown.getHeight();
    }

    private static RecyclerView effects(Activity editor) {
        return editor.findViewById(R.id.frame_gallery);
    }

    private static SeekBar intensityBar(Activity editor) {
        return editor.findViewById(R.id.filter_seekbar);
    }

    private static GPUImageFilter filter(Activity editor) {
        return ReflectionHelpers.getField(photoView(editor), "mFilter");
    }

    private static float intensity(Activity editor) {
        // Intensity runs from 0 to 1, so bar progress 40 should read as 0.4.
        return ReflectionHelpers.getField(filter(editor), "mIntensity");
    }

    private static int cardColour(Activity editor, int position) {
        // item scrolls to the row first, so the card exists even when it starts off screen. Accent
        // marks the chosen effect and action_bar_color marks the others.
        return ((CardView) item(effects(editor), position)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void opensThePhotoWithTheEffectStrip() throws Exception {
        FrameEditorActivity editor = open(photo("Camera", "1.jpg", 30, 20));

        // The 0.02 tolerance allows for rounding when the picture is scaled to fit the view.
        assertEquals(1.5f, shownShape(editor), 0.02f);
        // The strip has one row per effect from the app's effect list.
        assertEquals(AppUtils.createAndGetAllEffectList().size(), effects(editor).getAdapter().getItemCount());
        View first = item(effects(editor), 0);
        // The first entry is the no-effect choice and is selected when the editor opens.
        assertEquals("NON", ((TextView) first.findViewById(R.id.tv_frame_name)).getText().toString());
        assertTrue(first.findViewById(R.id.iv_gallery).getBackground() != null);
        assertEquals(editor.getColor(R.color.colorAccent), cardColour(editor, 0));
        assertEquals(editor.getColor(R.color.action_bar_color), cardColour(editor, 1));
        // The intensity bar stays hidden until a lookup effect is chosen.
        assertEquals(View.GONE, intensityBar(editor).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void effectSetsALookupFilterAndTheFirstTakesItOff() throws Exception {
        FrameEditorActivity editor = open(photo("Camera", "1.jpg", 30, 20));

        // Position 3 stands for any lookup effect: choosing it sets the filter, shows the bar at
        // full strength and moves the highlight off the first card.
        item(effects(editor), 3).performClick();
        assertTrue(filter(editor) instanceof GPUImageLookupFilter);
        assertEquals(View.VISIBLE, intensityBar(editor).getVisibility());
        assertEquals(100, intensityBar(editor).getProgress());
        assertEquals(editor.getColor(R.color.colorAccent), cardColour(editor, 3));
        assertEquals(editor.getColor(R.color.action_bar_color), cardColour(editor, 0));

        // Going back to the first entry removes the lookup filter and hides the bar again.
        item(effects(editor), 0).performClick();
        assertFalse(filter(editor) instanceof GPUImageLookupFilter);
        assertEquals(View.GONE, intensityBar(editor).getVisibility());
    }

    @Test
    public void intensityFollowsTheBarAndIsKeptForTheNextEffectButNotForBlackAndWhite() throws Exception {
        FrameEditorActivity editor = open(photo("Camera", "1.jpg", 30, 20));
        item(effects(editor), 1).performClick();

        // setProgress alone fires the change callback, so the filter's intensity follows at once.
        intensityBar(editor).setProgress(40);
        assertEquals(0.4f, intensity(editor), 0.001f);
        // The end-of-drag callback is called by hand because setProgress does not raise it; this
        // is the step that keeps 40 for the next effect.
        editor.onStopTrackingTouch(intensityBar(editor));

        item(effects(editor), 2).performClick();
        // The next effect starts at the kept value rather than at 100.
        assertEquals(40, intensityBar(editor).getProgress());
        assertEquals(0.4f, intensity(editor), 0.001f);

        // Position 11 is the effect the test name calls black and white: it resets the bar to 100
        // and the intensity to 1.
        item(effects(editor), 11).performClick();
        assertEquals(100, intensityBar(editor).getProgress());
        assertEquals(1f, intensity(editor), 0.001f);
    }

    @Test
    public void longPressReplacesThePhotoFromThePicker() throws Exception {
        FrameEditorActivity editor = open(photo("Camera", "1.jpg", 30, 20));
        File other = photo("Camera", "2.jpg", 12, 24);

        // A long press on the photo starts the picker for a result, with isFromFrame true and
        // request code 300.
        photoView(editor).performLongClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("isFromFrame", false));
        assertEquals(300, pick.requestCode);

        // The result carries the 12 by 24 photo, so the shown shape must change to 0.5.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("image_url", other.getAbsolutePath()));
        idle();
        assertEquals(0.5f, shownShape(editor), 0.02f);
    }

    @Test
    public void exportSavesTheJpegAndOpensTheShareScreen() throws Exception {
        FrameEditorActivity editor = open(photo("Camera", "1.jpg", 30, 20));
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Filter");
        // Ten one-byte files named Photoframe plus HHmmss for the coming ten seconds sit in the
        // save folder. An export named from the clock in that window would land on one of them, so
        // the test later checks that each is still one byte and that exactly one file was added.
        List<File> earlier = savedEarlier(folder, "Photoframe");

        editor.findViewById(R.id.tv_export).performClick();
        idle();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("image_url"));
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
        // The success toast is shown only when the save went through.
        assertEquals("Save Image Successfully", ShadowToast.getTextOfLatestToast());
        for (File picture : earlier) assertEquals(1, picture.length());
        assertEquals(earlier.size() + 1, folder.list().length);
    }

    @Test
    public void aFailedExportStaysOnTheEditor() throws Exception {
        FrameEditorActivity editor = open(photo("Camera", "1.jpg", 30, 20));
        // A plain file where the save folder belongs makes the export fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Photo Filter").createNewFile());

        editor.findViewById(R.id.tv_export).performClick();
        idle();

        // On failure no share screen is started and no toast is shown.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void backOpensThePicker() throws Exception {
        FrameEditorActivity editor = open(photo("Camera", "1.jpg", 30, 20));

        editor.onBackPressed();

        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The default passed here is true, so an absent extra would fail the check; the picker
        // must be told it was not opened for a result.
        assertFalse(picker.getBooleanExtra("isFromFrame", true));
        assertTrue(editor.isFinishing());
    }
}
