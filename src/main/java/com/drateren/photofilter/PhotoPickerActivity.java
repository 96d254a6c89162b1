/*
 * Lets the user pick one photo, either from the device's image store or from a new camera capture,
 * and hands its file path to FrameEditorActivity. On create it reloads the last chosen folder from
 * preferences and fills a four-column grid through a background MediaStore query. Tapping the
 * folder label toggles a folder list, which another background task rebuilds from the store each
 * time the list opens. Choosing a folder stores its bucket id and name and reruns the grid query.
 * A camera capture is written to a path kept in mCameraFile before the camera starts and read back
 * when it returns. Every pick ends in redirectImageToFrame, which returns the path to a caller
 * that asked for it or starts the editor, and then finishes.
 */
package com.drateren.photofilter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateren.photofilter.adapter.ImageFolderGalleryAdapter;
import com.drateren.photofilter.adapter.ImageGalleryAdapter;
import com.drateren.photofilter.adapter.ImageGalleryBottomAdapter;
import com.drateren.photofilter.custom.GridLayoutManagerWithSmoothScroller;
import com.drateren.photofilter.custom.ItemOffsetDecoration;
import com.drateren.photofilter.custom.SpeedyLinearLayoutManager;
import com.drateren.photofilter.interfaces.OnClickPhotoSelector;
import com.drateren.photofilter.model.PhotoGallery;
import com.drateren.photofilter.utils.AppUtils;
import com.drateren.photofilter.utils.Datakeeper;
import com.drateren.photofilter.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements OnClickPhotoSelector because the folder and image adapters are given this activity
 * and call back here on taps, long presses and deletes.
 */
public class PhotoPickerActivity extends AppCompatActivity implements OnClickPhotoSelector {

    private Context mContext = null;

    private RecyclerView mRvGallery = null;
    /**
     * Replaced by each grid query in its background step and read in its onPostExecute; holds file
     * paths, newest first, with no paths ending in .gif.
     */
    private ArrayList<String> mImgUrls = null;
    /**
     * Created once in initialise and handed to every ImageGalleryAdapter the grid task builds, so
     * it outlives grid reloads.
     */
    private ArrayList<String> mSelectedList = null;
    private RecyclerView mRvFolderGallery = null;
    private TextView mTvFolderName = null;
    /**
     * Folder entries built by CreateImageFolder; once its onPostExecute runs, index 0 is the
     * all-photos entry that onClickPhotoGallery relies on.
     */
    private ArrayList<PhotoGallery> mPhotoGallery = null;
    private RecyclerView mRvBottom = null;
    private String mPhotoId = null;
    private ImageGalleryBottomAdapter mImageGalleryBottomAdapter = null;
    private ImageGalleryAdapter mImageGalleryAdapter = null;
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions options = null;
    private File mCameraFile;
    private ImageView mIvRight = null;

    /**
     * Set in the grid task's background step when its query covers every image, and read in its
     * onPostExecute to relabel the folder name.
     */
    private boolean misAllPhoto = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // A capture under way survives the picker being recreated while the camera is open.
        if (savedInstanceState != null) mCameraFile = (File) savedInstanceState.getSerializable("camera_file");
        setInitUi();
        initialise();
        // The stored bucket id defaults to "All", which createPictureFromSpecificFolder treats as
        // no folder filter; the stored name defaults to the all-photos string.
        String photoId = Datakeeper.getStringFromPreferences(mContext, "All", "photo_id", "MyPREFERENCES");
        String folderName = Datakeeper.getStringFromPreferences(mContext, getString(R.string.all_photo), "photo_folder_name", "MyPREFERENCES");

        if (photoId != null) {
            mTvFolderName.setText(folderName);
            createPictureFromSpecificFolder(photoId);
        }
        // Listeners go on last, after initialise has found the views they act on.
        setListener();
    }

    /**
     * INITIALISE TOP
     **/
    private void setInitUi() {
        // Set first because initialise and the later callbacks all use mContext.
        mContext = PhotoPickerActivity.this;


        LinearLayout mToolbar = findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorPrimaryDark));
        TextView mTvTitle = findViewById(R.id.tv_title);

        ImageView mIvBack = findViewById(R.id.back_img);
        mIvRight = findViewById(R.id.iv_right);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.ic_camera_svg);

        // INVISIBLE rather than GONE keeps the back button's space in the toolbar while hiding it.
        mIvBack.setVisibility(View.INVISIBLE);

        mTvTitle.setText("Select Photo");

    }


    /**
     * INITIALISE RECYCLERVIEW  AND COMPONENT
     **/

    private void initialise() {
        mSelectedList = new ArrayList<>();

        // Initialise component.
        mRvGallery = findViewById(R.id.rv_photo_gallery);
        // Four photos per row in the grid.
        GridLayoutManagerWithSmoothScroller gridLayoutManager = new GridLayoutManagerWithSmoothScroller(getApplicationContext(), 4);
        mRvGallery.setLayoutManager(gridLayoutManager);
        mRvGallery.setItemAnimator(new DefaultItemAnimator());
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        mRvGallery.addItemDecoration(itemOffsetDecoration);
        ImageView mIvBack = findViewById(R.id.back_img);
        mTvFolderName = findViewById(R.id.tv_folder_name);

        mRvFolderGallery = findViewById(R.id.rv_folder);
        SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(mContext);
        mRvFolderGallery.setLayoutManager(layoutManager);
        mRvFolderGallery.setItemAnimator(new DefaultItemAnimator());
        mRvFolderGallery.setNestedScrollingEnabled(false);

        mRvBottom = findViewById(R.id.rv_bottom);
        ImageView mBlurImage = findViewById(R.id.blur_image);
        LinearLayout mLlPhotoGallery = findViewById(R.id.ll_photo_gallery);

        LinearLayoutManager mLlManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRvBottom.setLayoutManager(mLlManager);

        mImageLoader = AppUtils.getImageLoader(mContext);
        options = AppUtils.getDisplayAlertOptions(mContext);

        // Tag "0" means the folder list is closed and "1" that it is open; the click handler
        // toggles between them.
        mTvFolderName.setTag("0");
        // Create Folder if not exist.
        ImageUtil.createExtrTempFolder();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }


    // Set listener
    private void setListener() {
        mTvFolderName.setOnClickListener(onClickListener);
        mIvRight.setOnClickListener(onClickListener);
    }

    // On click Listener.
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.tv_folder_name:
                    // Each opening runs CreateImageFolder again, so the folder list matches the
                    // image store at that moment.
                    if (mTvFolderName.getTag().equals("0")) {
                        mTvFolderName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drop_up_arrow, 0);
                        mRvFolderGallery.setVisibility(View.VISIBLE);
                        new CreateImageFolder().execute();
                        mTvFolderName.setTag("1");

                    } else {
                        mTvFolderName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow_svg, 0);
                        mRvFolderGallery.setVisibility(View.GONE);
                        mTvFolderName.setTag("0");
                    }
                    break;
                case R.id.iv_right:
                    getCapturesPhotoFromCamera();
                    break;
                default:
                    break;
            }

        }
    };

    public void getCapturesPhotoFromCamera() {
        try {
            // The date and the time of day. A capture at 14:03:09 on 17 December 2026 is named
            // "20261217140309.jpg".
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            String result = timeStampFormat.format(System.currentTimeMillis());
            String loadFileName = result + ".jpg";
            // Kept in a field, and saved with the instance state, because onActivityResult reads
            // this path once the camera returns. It must be set before the camera starts.
            mCameraFile = new File(ImageUtil.TEMP_SD_PATH, loadFileName);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
            // Request code 2000 is the one onActivityResult checks for.
            startActivityForResult(cameraIntent, 2000);

        } catch (Exception e) {
            AppUtils.showAlertDialog(mContext, getString(R.string.application_not_found));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("camera_file", mCameraFile);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture does not return RESULT_OK, so the picker stays open.
        if (resultCode == RESULT_OK && requestCode == 2000) {

            // checkImageNeedToRotate receives the saved capture path, and the path it returns is
            // what goes to the editor.
            redirectImageToFrame(ImageUtil.checkImageNeedToRotate(mCameraFile.toString()));

        }
    }


    /**
     * CLASS Create Image Folder
     **/

    private ImageFolderGalleryAdapter imageFolderGalleryAdapter = null;

    /**
     * Builds the folder list: one PhotoGallery per image bucket plus a leading all-photos entry,
     * then sets a new ImageFolderGalleryAdapter on the folder list.
     */
    private class CreateImageFolder extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Rebuilt from scratch on every run, so entries never pile up across openings.
            mPhotoGallery = new ArrayList<>();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
            // Sorted newest first, so the first row seen for a bucket is its newest image, which
            // becomes that folder's thumbnail path.
            Cursor imagecursor = getContentResolver().query(uri, projection, null, null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");

            // bucketIds runs parallel to mPhotoGallery: the same index holds a bucket's id and its
            // entry, which is how indexOf finds the entry to update.
            ArrayList<String> bucketIds = new ArrayList<String>();
            if (imagecursor != null) {
                while (imagecursor.moveToNext()) {
                    PhotoGallery photoGallery = new PhotoGallery();

                    int bucketIdColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);    //  Folder id to uniquely identify image folder
                    photoGallery.setPhotoId(imagecursor.getString(bucketIdColumnIndex));

                    if (!bucketIds.contains(photoGallery.getPhotoId())) {
                        int bucketNameColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME); //  Name of the folder
                        photoGallery.setFolderName(imagecursor.getString(bucketNameColumnIndex));

                        int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA); // Image url.
                        photoGallery.setImageUrl(imagecursor.getString(dataColumnIndex));
                        mPhotoGallery.add(photoGallery);//add the Photo objects to the Photo arraylist
                        bucketIds.add(photoGallery.getPhotoId());
                    } else {
                        // Later rows of a known bucket only add one to its count; the bucket's
                        // first row is not counted here, and onPostExecute makes up for it.
                        int cnt = mPhotoGallery.get(bucketIds.indexOf(photoGallery.getPhotoId())).getCount() + 1;
                        mPhotoGallery.get(bucketIds.indexOf(photoGallery.getPhotoId())).setCount(cnt);
                    }
                }
                imagecursor.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With no images the folder list keeps whatever adapter it had.
            if (mPhotoGallery != null && mPhotoGallery.size() > 0) {
                String strPath = "";
                int allCount = 0;
                // Adds the bucket's first row back into each count and sums the results. If a new
                // PhotoGallery starts at zero, rows A, A, B give A a count of 2, B a count of 1
                // and the all-photos entry 3.
                for (int i = 0; i < mPhotoGallery.size(); i++) {
                    int galleryCount = mPhotoGallery.get(i).getCount();
                    mPhotoGallery.get(i).setCount(galleryCount + 1);
                    // Index 0 holds the bucket of the newest row overall, so its image is the
                    // newest image and serves as the all-photos thumbnail.
                    if (i == 0) strPath = mPhotoGallery.get(i).getImageUrl();
                    allCount += mPhotoGallery.get(i).getCount();

                }

                PhotoGallery photo = new PhotoGallery();
                photo.setCount(allCount);
                photo.setFolderName(getString(R.string.all_photo));
                photo.setImageUrl(strPath);
                // Inserted at index 0, so adapter position 0 is the all-photos entry in
                // onClickPhotoGallery.
                mPhotoGallery.add(0, photo);
                imageFolderGalleryAdapter = new ImageFolderGalleryAdapter(mContext, mPhotoGallery, PhotoPickerActivity.this);
                mRvFolderGallery.setAdapter(imageFolderGalleryAdapter);
            }
        }
    }


    /**
     * Called by the folder adapter with the tapped position and its entry.
     */
    @Override
    public void onClickPhotoGallery(int position, PhotoGallery photoGallery) {
        if (photoGallery != null) {
            String strFolderName = photoGallery.getFolderName();
            mTvFolderName.setText(strFolderName);
            Datakeeper.putStringInPreferences(mContext, strFolderName, "photo_folder_name", "MyPREFERENCES");
            // Forcing tag "1" before performClick makes the click handler take its closing branch,
            // which turns the arrow down, hides the list and resets the tag to "0".
            mTvFolderName.setTag("1");
            mTvFolderName.performClick();
            mRvFolderGallery.setVisibility(View.GONE);
            // Either branch lists every image for the all-photos entry: an id of "All" runs the
            // unfiltered query, and an id that matches no bucket falls back to it.
            if (position == 0) {
                createPictureFromSpecificFolder(getString(R.string.all_photo));
                Datakeeper.putStringInPreferences(mContext, "All", "photo_id", "MyPREFERENCES");
            } else {
                mPhotoId = photoGallery.getPhotoId();
                Datakeeper.putStringInPreferences(mContext, mPhotoId, "photo_id", "MyPREFERENCES");
                // Reads back the id just stored, so the grid loads the same bucket that onCreate
                // will restore on the next start.
                String folderId = Datakeeper.getStringFromPreferences(mContext, "All", "photo_id", "MyPREFERENCES");
                createPictureFromSpecificFolder(folderId);
            }
        }
    }

    @Override
    public void onClickGalleryImageSelector(LinearLayout llCheck, String imageUrl, ArrayList<String> mSelectedList) {
        // A tap picks the image at once; the selection list is not consulted.
        redirectImageToFrame(imageUrl);
    }

    @Override
    public void onClickDelete(ArrayList<String> mSelected, String imageUrl, int position) {
        if (mSelected != null) {
            // The size is checked before the removal below, so a size of 1 means the list is about
            // to be empty and the bottom strip is hidden.
            if (mSelected.size() > 1) {
                if (mImageGalleryBottomAdapter != null)
                    mImageGalleryBottomAdapter.notifyDataSetChanged();
            } else {
                mRvBottom.setVisibility(View.GONE);
            }
            mSelected.remove(imageUrl);
        }
    }

    @Override
    public void OnClickLongPress(String imageUrl) {
        showImageAlert(imageUrl);
    }


    private void redirectImageToFrame(String imageUrl) {
        Intent intent = new Intent(mContext, FrameEditorActivity.class);
        intent.putExtra("image_url", imageUrl);
        // Only a caller that passes isFromFrame as true gets the path back as a result; without
        // the extra, or with false, the editor is started.
        if (getIntent().hasExtra("isFromFrame")) {
            boolean mIsFromFrameScreen = getIntent().getBooleanExtra("isFromFrame", false);
            if (mIsFromFrameScreen) {
                setResult(RESULT_OK, intent);
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
        // The picker finishes on both paths, so it does not remain on the back stack.
        finish();
    }

    /**
     * Method to show the Alert image alert.
     **/
    private void showImageAlert(String strImageUrl) {
        // Builds a square preview that is as wide and as tall as the screen, with the image
        // center-cropped.
        final Dialog mCustomDialog = new Dialog(this);
        mCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        final ImageView imgAlert = new ImageView(PhotoPickerActivity.this);
        int imageSize = AppUtils.getScreenWidth(mContext);
        imgAlert.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgAlert.setAdjustViewBounds(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        imgAlert.setLayoutParams(layoutParams);
        mImageLoader.displayImage("file://" + strImageUrl, imgAlert, options, null);
        mCustomDialog.addContentView(imgAlert, layoutParams);
        mCustomDialog.show();
    }

    /**
     * Photo from gallery
     **/
    private void createPictureFromSpecificFolder(String id) {
        // The background step reads id from the enclosing call and writes mImgUrls and
        // misAllPhoto, which onPostExecute then reads on the UI thread.
        new AsyncTask<String, Integer, String>() {
            Cursor imagecursor;

            @Override
            protected synchronized void onPreExecute() {

            }

            @Override
            protected synchronized String doInBackground(String... params) {

                String[] projection = {MediaStore.Images.Media.DATA};
                // The literal "All" means no folder filter; any other value is matched against
                // BUCKET_ID.
                if (id.equals("All")) {
                    imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    misAllPhoto = true;
                } else {
                    String where = MediaStore.Images.Media.BUCKET_ID + " = ?";
                    String[] selectionArgs = new String[]{
                            id
                    };

                    imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, where, selectionArgs,
                            MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    misAllPhoto = false;
                }

                // A stored bucket that no longer has images, or an id that matches no bucket,
                // falls back to every image and stores the all-photos name so the next start shows
                // that label.
                if (imagecursor.getCount() == 0) {

                    imagecursor.close();
                    imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    Datakeeper.putStringInPreferences(mContext, getString(R.string.all_photo), "photo_folder_name", "MyPREFERENCES");
                    misAllPhoto = true;

                }
                mImgUrls = new ArrayList<>();
                // Rows are read by position from 0 upward, which keeps the newest-first order in
                // mImgUrls.
                for (int i = 0; i < (imagecursor != null ? imagecursor.getCount() : 0); i++) {
                    imagecursor.moveToPosition(i);
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String strUrl = imagecursor.getString(dataColumnIndex);

                    // checking to filter out gif files
                    if (!strUrl.endsWith(".gif")) {
                        mImgUrls.add(strUrl);
                    }
                }
                assert imagecursor != null;
                imagecursor.close();

                return null;
            }

            @Override
            protected synchronized void onPostExecute(String result) {

                // Show the "all photos" name when every image is listed
                if (misAllPhoto) {
                    mTvFolderName.setText(getString(R.string.all_photo));
                }

                // An empty result leaves whatever adapter the grid already had.
                if (mImgUrls != null && mImgUrls.size() > 0) {

                    // Each new adapter gets the shared mSelectedList and this activity as its
                    // click callback.
                    mImageGalleryAdapter = new ImageGalleryAdapter(mContext, mImgUrls, mSelectedList, PhotoPickerActivity.this, PhotoPickerActivity.this);
                    mRvGallery.setAdapter(mImageGalleryAdapter);

                }

            }
        }.execute("");
    }
}
