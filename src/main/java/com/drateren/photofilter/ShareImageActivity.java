/*
 * Shows a preview of the picture whose path arrives in the "image_url" intent extra, and adds that
 * file to the media store on the first creation. It also offers buttons that send the picture to
 * one chosen app or to the system chooser. onCreate runs a fixed order: setInitHeader sets
 * mContext and the image loader, initialise and setListener find and wire the views, and
 * displayPreviewImg fills mImgUrl and mFile, which the gallery insert and every share path then
 * read. A click goes through onClickListener to shareFile or genShare, and shareFile picks
 * shareInsta or share. getRatingDialog counts creations in preferences and may show a rate prompt.
 */
package com.drateren.photofilter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateren.photofilter.utils.AppUtils;
import com.drateren.photofilter.utils.Datakeeper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class ShareImageActivity extends AppCompatActivity{
    private Context mContext = null;
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions mOption = null;
    private ImageView mIvPreview = null,mIvBack = null;
    private LinearLayout mLLInstagram = null,mLLFacebook = null,mLLEmail = null,mLLMore = null,mLLTwitter = null,mLLWhatsapp = null;
    /**
     * Reassigned by shareFile and shareInsta, so it holds the name of the last share method
     * entered.
     */
    private String TAG = null;
    private final String MODULE = "ShareImageActivity";
    private String mImgUrl = null;
    private File mFile = null;
    /**
     * Holds the stored creation count after getRatingDialog has incremented it.
     */
    private int mCount = 0;
    private String mRatingApp = null;

    /**
     * this listener will notify whenever the item is clicked
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view id selects a package-name fragment for shareFile, matched later as a
            // lowercase substring of installed share targets, so "gmail" matches any target whose
            // package or class name contains it; post_more opens the chooser instead and back_img
            // closes the screen.
            switch (v.getId()){
                case R.id.post_insta:
                    shareFile("com.instagram.android");
                    break;

                case R.id.post_facebook:
                    shareFile("com.facebook.katana");
                    break;

                case R.id.post_twitter:
                    shareFile("com.twitter.android");
                    break;

                case R.id.post_whatsapp:
                    shareFile("com.whatsapp");
                    break;

                case R.id.post_mail:
                    shareFile("gmail");
                    break;

                case R.id.post_more:
                    genShare();
                    break;
                case R.id.back_img:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        // setInitHeader must run first because it sets mContext, mImageLoader and mOption, which
        // displayPreviewImg uses; setListener needs the views that initialise looks up.
        setInitHeader();
        initialise();
        setListener();
        displayPreviewImg();
        // Only the first creation with a picture adds it; a recreated screen has added it already.
        if (savedInstanceState == null && mImgUrl != null) addImageToGallery(mImgUrl, mContext);
        // Runs on every creation, including recreation after a configuration change, so each one
        // adds to the stored count.
        getRatingDialog();
    }

    private void setInitHeader(){
        mContext = this;
        LinearLayout mToolbar = findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        TextView mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.back_img);
        mTvTitle.setText(getString(R.string.share));
        mImageLoader = AppUtils.getImageLoader(mContext);
        mOption = AppUtils.getDisplayOptions(mContext);
    }

    private void getRatingDialog(){
        // Reads "rating_count" (default 0), stores it plus one and reads it back; stored values 0,
        // 1, 2 give counts 1, 2, 3, so the third creation is the first that can show the prompt.
        int outVal = Datakeeper.getIntFromPreferences(mContext,0, "rating_count", "MyPREFERENCES");
        mCount = outVal+1;
        Datakeeper.putIntInPreferences(mContext,mCount,"rating_count", "MyPREFERENCES");
        int count = Datakeeper.getIntFromPreferences(mContext,0, "rating_count", "MyPREFERENCES");
        mRatingApp = Datakeeper.getStringFromPreferences(mContext,null, "rating_app", "MyPREFERENCES");
        Log.e("count","count"+count);
        // While no "rating_app" string is stored, the prompt shows on every creation after the
        // second, not just once.
        if(mRatingApp==null){
            if(count>2)
                AppUtils.showRateUS(mContext);
        }
    }

    private void initialise(){
        mIvPreview = findViewById(R.id.preview_image);
        mLLInstagram = findViewById(R.id.post_insta);
        mLLFacebook = findViewById(R.id.post_facebook);
        mLLEmail = findViewById(R.id.post_mail);
        mLLWhatsapp = findViewById(R.id.post_whatsapp);
        mLLMore = findViewById(R.id.post_more);
        mLLTwitter = findViewById(R.id.post_twitter);
    }

    private void setListener(){
        mIvBack.setOnClickListener(onClickListener);
        mLLWhatsapp.setOnClickListener(onClickListener);
        mLLEmail.setOnClickListener(onClickListener);
        mLLFacebook.setOnClickListener(onClickListener);
        mLLInstagram.setOnClickListener(onClickListener);
        mLLMore.setOnClickListener(onClickListener);
        mLLTwitter.setOnClickListener(onClickListener);
    }

    /**
     * generic share to All application
     */
    private void genShare(){
        Log.e("imageurl","image"+mImgUrl);
        Uri imageUri = Uri.parse("file://"+mImgUrl);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(share, "Share"));
    }

    /**
     * this method will add image to the gallery
     */
    public static void addImageToGallery(final String filepath, final Context context) {
        // Inserts a row in the external images table with the current time as DATE_TAKEN, the path
        // in DATA and a JPEG MIME type whatever the file's real format, so gallery apps list the
        // file; being static, it works with any Context passed in.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filepath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * this method will local;ly called and to redirect to particular method to that application or internally
     */
    private void shareFile(String mShareBy) {
        try {
            TAG = "shareFile";
            Log.e(TAG,mShareBy);
            // When the target equals the instagram string resource, ignoring case, shareInsta gets
            // the File built from the path; any other target goes to share with the raw path
            // string, and any exception from either is only logged.
            if(mShareBy.equalsIgnoreCase(getString(R.string.instagram)))
                shareInsta(mShareBy,mFile);
            else share(mShareBy,mImgUrl);
        }
        catch ( Exception err ){
            Log.e(getClass().getName(), "shareFile Error==>" + err.getMessage());
        }
    }

    /**
     * this method will share photo to instagram and contains if and else
     */
    private void  shareInsta(String nameApp, File imgPath){
        TAG = "shareInsta";
        Log.e(MODULE,TAG);
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            boolean installed = false;
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                Intent targetedShare = null;
                // A fresh intent is built for each candidate and the loop stops at the first
                // package or class name containing nameApp, so targetedShare is only used when
                // installed is true.
                for (ResolveInfo info : resInfo) {
                    targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("image/*");

                    if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgPath));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        installed = true;
                        break;
                    }
                }

                // Unlike share, the matched activity is started after the loop rather than inside
                // it.
                if (installed)
                    startActivity(targetedShare);
                else
                    AppUtils.showAlertDialog(mContext,getString(R.string.application_not_found));
            }
        }
        catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + nameApp + " " + e.getMessage());
            AppUtils.showAlertDialog(mContext,getString(R.string.application_not_found));
        }
    }

    /**
     * this methos will share to other application which is explicitly not mentioned
     */
    private void  share(String nameApp, String imgPath){
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            boolean installed = false;
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                    targetedShare.setType("image/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+imgPath));
                        targetedShare.setPackage(info.activityInfo.packageName);
                        installed = true;
                        startActivity(targetedShare);
                        break;
                    }
                }
                // The not-found alert shows only when image handlers exist but none matched; an
                // exception while querying or launching shows the same alert through the catch.
                if (!installed)
                    AppUtils.showAlertDialog(mContext,getString(R.string.application_not_found));
            }
        }
        catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + nameApp + " " + e.getMessage());
            AppUtils.showAlertDialog(mContext,getString(R.string.application_not_found));
        }
    }

    /**
     * this menthod will call from oncreate() which is responsible to show all choosed or new created image
     */
    private void displayPreviewImg(){
        mImgUrl = getIntent().getStringExtra("image_url");
        if(mImgUrl!=null){
            mFile = new File(mImgUrl);
            mImageLoader.displayImage("file://"+mImgUrl,mIvPreview,mOption);
        }
    }
}
