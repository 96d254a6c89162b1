/*
 * Shows the photo whose path arrives in the "image_url" extra on a GPU-rendered view, offers
 * effects in a horizontal strip, and applies a chosen effect as a lookup-table filter whose
 * strength follows a seek bar. The seek bar value is stored in preferences when the user lets go,
 * and the next effect whose thumbnail name doesn't start with "BW" starts at that value. Export
 * renders the filtered bitmap on a background task, saves it, then opens the share screen with the
 * saved path. A long press reopens the picker so the photo can be replaced, and back always
 * returns to the picker.
 */
package com.drateren.photofilter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.drateren.photofilter.adapter.GalleryFrameRecyclerAdapter;
import com.drateren.photofilter.custom.LinearLayoutManagerWithSmoothScroller;
import com.drateren.photofilter.interfaces.OnClickGalleryImgSelector;
import com.drateren.photofilter.model.EffectPojo;
import com.drateren.photofilter.utils.AppUtils;
import com.drateren.photofilter.utils.Constant;
import com.drateren.photofilter.utils.Datakeeper;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * This activity class is used for apply the filter effect on captured photo
 */
public class FrameEditorActivity extends AppCompatActivity implements OnClickGalleryImgSelector,SeekBar.OnSeekBarChangeListener {

    private RecyclerView mRvGallery = null;
    private ArrayList<EffectPojo> mEffectList   = null;

    private GalleryFrameRecyclerAdapter mGalleryFrameAdapter= null;

    private int width = 0;
    private int height = 0;

    private String mPhotoUrl   = null;
    private long lastClickTime = 0;

    private static final long DOUBLE_CLICK_TIME_DELTA = 300;

    private ImageView mBackImage = null;
    private boolean mInFromRightSide = false;

    private TextView mTvDone  = null;
    private TextView mTvExport = null;

    private GestureDetector gestureDetector;

    private ProgressDialog pd       = null;
    private Context mContext        = null;
    private ImageView mIvRight      = null;
    private LinearLayout mLLDone    = null;
    private int superHeight;
    private int superWidth;
    private GPUImageView mGPUImageView;
    private SeekBar mFilterSeekbar;
    /**
     * Current lookup filter, kept so seek bar moves can change its intensity in place; null until
     * the first effect is chosen.
     */
    private GPUImageFilter mFilter;


    private String[]    imgPathStr  = new String[12];


    /**
     * Overriden method of super class
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        // Both sizes take the screen width, giving a square.
        superHeight = superWidth = Constant.screen_width;

        // Order matters: setInitUi sets mContext, which the adapter and ad code use, and
        // initialise finds the views that setListener and displayImageOnGpuImage need.
        setInitUi();
        initialise();
        // Ads are off here, so the banner is hidden and the ad SDK is not initialised.
        initAdvUI(false);


        // Must be read before displayImageOnGpuImage, which builds a File from it; a missing extra
        // leaves it null and new File(null) throws NullPointerException.
        mPhotoUrl = getIntent().getStringExtra("image_url");
        setListener();
        displayImageOnGpuImage();
    }


    private void setInitUi() {
        mContext = FrameEditorActivity.this;
        //init the image loader(by universal imageLoader library)
        AppUtils.getImageLoader(mContext);
        AppUtils.getDisplayOptions(mContext);
    }


    /**
     * method Initalise all layout items
     */
    private void initialise() {

        // Index 0 of this list is treated by onClickPhotoGallery as the "no effect" entry.
        mEffectList = AppUtils.createAndGetAllEffectList();

        //get the view refrence of incoming layout file
        mGPUImageView = findViewById(R.id.iv_photo);
        // CENTER_INSIDE keeps the whole photo visible. The background colour fills the space left
        // around it; its channels run from 0 to 1, so the bytes are divided by 255.
        mGPUImageView.getGPUImage().setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        mGPUImageView.getGPUImage().setBackgroundColor(22 / 255f, 115 / 255f, 240 / 255f);

        RelativeLayout relativeLayout = findViewById(R.id.relative_layout_img);

        //bottom horizontal recyclerview
        mRvGallery = findViewById(R.id.frame_gallery);
        // Horizontal and not reversed, so the first effect sits at the left.
        LinearLayoutManagerWithSmoothScroller layoutManager = new LinearLayoutManagerWithSmoothScroller(FrameEditorActivity.this, LinearLayoutManagerWithSmoothScroller.HORIZONTAL, false);
        mRvGallery.setLayoutManager(layoutManager);

        mTvExport = findViewById(R.id.tv_export);

        mFilterSeekbar = findViewById(R.id.filter_seekbar);
    }


    /**
     * this method use for initialise the Advertisement Section.
     */
    private void initAdvUI(boolean isEnableAdd) {

        AdView mAdView = findViewById(R.id.adView);

        if( isEnableAdd ) {
            // Ad setup runs only when ads are enabled.
            MobileAds.initialize(mContext, getString(R.string.banner_id));
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
        }else{
            mAdView.setVisibility(View.GONE);
        }

    }


    /**
     * This method use for get the bitmap refrence of incoming imageview refrence
     *
     * @param view for get bitmap refrence from view.
     * @return <code>Bitmap</code>
     */
    public Bitmap getBitmapFromView(View view) {
        // Caching stays enabled after this call; the returned bitmap is the view's cached drawing.
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }


    /**
     * Method for manage the left side back arrow button...
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so it also reopens the picker.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClickPhotoGallery(int pos, EffectPojo effectPojo) {

        // Any position above 0 is a real effect; position 0 hides the bar and installs a
        // pass-through shader that copies each texel unchanged.
        if( pos > 0 ) {

            mFilterSeekbar.setVisibility(View.VISIBLE);
            // The effect's thumbnail asset is also used as the lookup-table image.
            String filterPath = effectPojo.getThumbAssetPath();

            Bitmap bitmap = AppUtils.getBitmapFromAsset(this,filterPath);
            applyEffectOnImage(bitmap,effectPojo);

        }else{
            mFilterSeekbar.setVisibility(View.GONE);

            mGPUImageView.setFilter(new GPUImageFilter(
                    GPUImageFilter.NO_FILTER_VERTEX_SHADER,
                    "varying highp vec2 textureCoordinate;\n" +
                            " \n" +
                            "uniform sampler2D inputImageTexture;\n" +
                            " \n" +
                            "void main()\n" +
                            "{\n" +
                            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                            "}"));
        }

        // The adapter exists here because clicks only come from the adapter created in
        // displayImageOnGpuImage.
        mGalleryFrameAdapter.setSelection(pos);

    }

    private void saveImage(){

        GPUImage gpuImage = mGPUImageView.getGPUImage();
        // The GPUImage is handed to the task so rendering and saving run off the UI thread.
        new SaveImagesOnSdcard().execute(gpuImage);
    }

    private class SaveImagesOnSdcard extends AsyncTask<GPUImage, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onPostExecute can dismiss it.
            pd = ProgressDialog.show(mContext, null, getString(R.string.loading));
        }

        @Override
        protected String doInBackground(GPUImage... gpuImage) {

            // Renders the photo with whatever filter is currently set, including the pass-through
            // one.
            Bitmap bitmap = gpuImage[0].getBitmapWithFilterApplied();
            return AppUtils.saveBitmapOnSDCard(bitmap);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // saveBitmapOnSDCard reports a failed save as "Exception"; the dialog is still
            // dismissed, but the user stays here with no message.
            if (!"Exception".equals(result)){
                Intent i = new Intent(FrameEditorActivity.this, ShareImageActivity.class);
                // The share screen receives the saved file path under the same key this activity
                // reads.
                i.putExtra("image_url", result);
                startActivity(i);

                Toast.makeText(mContext,"Save Image Successfully",Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void setListener() {

        mTvExport.setOnClickListener(onClickListener);

        mFilterSeekbar.setOnSeekBarChangeListener(this);

        mGPUImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent i = new Intent(mContext,PhotoPickerActivity.class);
                i.putExtra("isFromFrame",true);
                // onActivityResult checks for this request code.
                startActivityForResult(i,Constant.PHOTO_FRAME_GALLERY_REQUEST_CODE);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private Animation inFromRightAnimation() {

        // Starts one parent width to the right and slides to its place with no vertical move,
        // accelerating over 500 ms.
        Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes leave the current photo as it is.
        if(resultCode == RESULT_OK && requestCode == Constant.PHOTO_FRAME_GALLERY_REQUEST_CODE) {

            //get the original photo image path from incoming intent object
            String imgUrl = data.getStringExtra("image_url");
            mPhotoUrl = imgUrl;

            // Only a non-empty path replaces the displayed image.
            if ( mPhotoUrl != null && mPhotoUrl.length() > 0 ) {
                    //load the original image from incoming file.
                    mGPUImageView.setImage(new File(imgUrl));
            }
        }
    }


    /**
     * This click listener use to perform any button click operation,which is include into this layout
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Views are told apart by id; setListener registers this listener only on the export
            // text.
            switch (v.getId()) {
                case R.id.tv_export:
                    saveImage();
                    break;

                case R.id.back_img:
                    onBackPressed();
                    break;

                default:

                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {

        // isFromFrame false tells the picker this is a plain return rather than a request for a
        // replacement photo.
        Intent i = new Intent(this,PhotoPickerActivity.class);
        i.putExtra("isFromFrame",false);
        startActivity(i);

        // finish removes this editor so back from the picker doesn't return here.
        finish();
    }

    private void displayImageOnGpuImage(){

        mGPUImageView.setImage(new File(mPhotoUrl));
        // The bar stays hidden until an effect with a lookup table is chosen.
        mFilterSeekbar.setVisibility(View.GONE);

        // With an empty effect list no adapter is created and the strip stays blank.
        if (mEffectList != null && mEffectList.size() > 0 ) {

            mGalleryFrameAdapter = new GalleryFrameRecyclerAdapter(mContext, mEffectList,this);
            mRvGallery.setAdapter(mGalleryFrameAdapter);
        }
    }

    private void applyEffectOnImage(Bitmap bitmap,EffectPojo effectPojo){

        // A new filter is built for each selection; the previous one is dropped.
        mFilter = new GPUImageLookupFilter();
        ((GPUImageLookupFilter) mFilter).setBitmap(bitmap);

        int countProgress;

        // Effects whose thumbnail name starts with "BW" always open at full strength; others reuse
        // the last saved bar value, defaulting to 100.
        if( effectPojo.getThumbName().startsWith("BW")){
            countProgress = 100;
        }else{
            countProgress = Datakeeper.getIntFromPreferences(mContext,100,"progress_value","MyPREFERENCES");
        }

        // Moving the bar here puts it in step with the intensity set just below.
        mFilterSeekbar.setProgress(countProgress);

        // The bar runs 0 to 100 and intensity 0 to 1, so 75 gives 0.75.
        float intensity = countProgress/100.0f;
        ((GPUImageLookupFilter) mFilter).setIntensity(intensity);

        mGPUImageView.setFilter(mFilter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Before any effect is chosen there is no filter to adjust, so bar moves are ignored.
        if (mFilter != null){

            float intensity = progress/100.0f;
            ((GPUImageLookupFilter) mFilter).setIntensity(intensity);

            // Redraws with the new intensity without rebuilding or resetting the filter.
            mGPUImageView.requestRender();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Saved only when the drag ends, under the same key and file that applyEffectOnImage
        // reads.
        Datakeeper.putIntInPreferences(mContext,mFilterSeekbar.getProgress(),"progress_value","MyPREFERENCES");
    }
}
