package com.drateren.photofilter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareImageActivityTest extends DeviceTestBase {

    /**
     * Each call launches a new activity instance, so repeated calls count as repeated visits.
     */
    private ShareImageActivity open(File picture) {
        return launch(ShareImageActivity.class,
                new Intent(context, ShareImageActivity.class).putExtra("image_url", picture.getAbsolutePath()));
    }

    private void install(String packageName, String activityName) throws Exception {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(packageName, activityName);
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        packages.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void showsThePictureAndAddsItToTheGalleryFolder() throws Exception {
        File picture = photo("Photo Filter", "Photoframe1.jpg", 30, 20);
        ShareImageActivity share = open(picture);

        ImageView preview = share.findViewById(R.id.preview_image);
        // Polls at most 100 times, sleeping 50 ms and idling each time, so roughly five seconds
        // pass before the assertion fails if no drawable arrives.
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(preview.getDrawable() != null);

        PhotoPickerActivity picker = launch(PhotoPickerActivity.class, new Intent(context, PhotoPickerActivity.class));
        picker.findViewById(R.id.tv_folder_name).performClick();
        // The folder name is read from the list entry at position 1, which must be the photo's
        // "Photo Filter" folder.
        TextView folder = item(picker.findViewById(R.id.rv_folder), 1).findViewById(R.id.tv_folder_name);
        assertEquals("Photo Filter", folder.getText().toString());
    }

    @Test
    public void sendsThePictureToTheChosenApp() throws Exception {
        File picture = photo("Photo Filter", "Photoframe1.jpg", 30, 20);
        // Rows line up index by index with the buttons array below, so apps[i][0] is the package
        // expected from buttons[i].
        String[][] apps = {{"com.instagram.android", "com.instagram.share.ShareHandler"},
                {"com.facebook.katana", "com.facebook.composer.Share"},
                {"com.twitter.android", "com.twitter.composer.Compose"},
                {"com.whatsapp", "com.whatsapp.ContactPicker"},
                {"com.google.android.gm", "com.google.android.gm.ComposeActivityGmail"}};
        for (String[] app : apps) install(app[0], app[1]);
        int[] buttons = {R.id.post_insta, R.id.post_facebook, R.id.post_twitter, R.id.post_whatsapp, R.id.post_mail};
        ShareImageActivity share = open(picture);

        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against only the intent that click started.
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("image/*", sent.getType());
            assertEquals(apps[i][0], sent.getPackage());
            assertEquals("Photo Filter", sent.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(picture.getPath(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        }

        share.findViewById(R.id.post_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent any = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's wrapped intent names no package, so the system may offer every matching
        // app.
        assertNull(any.getPackage());
        assertEquals(picture.getPath(), ((Uri) any.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void anAppThatIsNotInstalledIsReported() throws Exception {
        // Only an unrelated package is installed, so the Instagram and Facebook buttons must start
        // nothing and show the "Application not found" message.
        install("com.example.viewer", "com.example.viewer.Send");
        ShareImageActivity share = open(photo("Photo Filter", "Photoframe1.jpg", 30, 20));

        for (int button : new int[]{R.id.post_insta, R.id.post_facebook}) {
            share.findViewById(button).performClick();
            idle();
            assertNull(shadowOf(share).getNextStartedActivity());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView message = dialog.findViewById(android.R.id.message);
            assertEquals("Application not found", message.getText().toString());
            dialog.dismiss();
        }
    }

    @Test
    public void asksForARatingFromTheThirdVisitUntilRated() throws Exception {
        File picture = photo("Photo Filter", "Photoframe1.jpg", 30, 20);
        open(picture);
        open(picture);
        // The first two visits show no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // The third visit brings the rating dialog; its negative button only dismisses it.
        open(picture);
        AlertDialog later = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(later.isShowing());
        later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(later.isShowing());

        // After postponing, the next visit shows a new dialog; its positive button opens the store
        // page and records "True" under "rating_app".
        ShareImageActivity share = open(picture);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate != later && rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.drateren.photofilter"), store.getData());
        assertEquals("True", context.getSharedPreferences("MyPREFERENCES", 0).getString("rating_app", null));

        ShareImageActivity after = open(picture);
        // Once rated, a further visit shows no new dialog, so the latest one is still the earlier
        // one.
        assertTrue(ShadowDialog.getLatestDialog() == rate);
        after.findViewById(R.id.back_img).performClick();
        assertTrue(after.isFinishing());
    }
}
