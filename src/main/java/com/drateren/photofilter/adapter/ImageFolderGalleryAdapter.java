package com.drateren.photofilter.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateren.photofilter.R;
import com.drateren.photofilter.interfaces.OnClickPhotoSelector;
import com.drateren.photofilter.model.PhotoGallery;
import com.drateren.photofilter.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageFolderGalleryAdapter extends RecyclerView.Adapter<ImageFolderGalleryAdapter.MyViewHolder> {
    private Context mContext = null;
    private Activity mActivity = null;
    private ArrayList<PhotoGallery> mPhotoGallery = null;
    private ArrayList<String> mSelectedArrayList = null;
    private TextView mTvPhotoCount = null;
    private int mMaxPhoto = 0;
    private FloatingActionButton mFab = null;
    private OnClickPhotoSelector mOnClickPhotoSelector = null;
    private int lastPosition = -1;
    private DisplayImageOptions options;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvfolder = null;
        private TextView mTvFolderName = null, mTvCount = null;
        private LinearLayout mLinearLayoutRow = null;

        public MyViewHolder(View view) {
            super(view);
            mIvfolder = view.findViewById(R.id.iv_folder);
            mTvFolderName = view.findViewById(R.id.tv_folder_name);
            mTvCount = view.findViewById(R.id.tv_count);
            mLinearLayoutRow = view.findViewById(R.id.linear_row);

        }
    }

    /**
     * Constructor
     */
    public ImageFolderGalleryAdapter(Context context, ArrayList<PhotoGallery> photoGallery, OnClickPhotoSelector onClickPhotoSelector) {
        // The list is kept by reference, so changes made to it by the caller appear after a notify
        // call.
        this.mContext = context;
        this.mPhotoGallery = photoGallery;
        mImageLoader = AppUtils.getImageLoader(mContext);
        options = AppUtils.getDisplayOptions(mContext);
        mOnClickPhotoSelector = onClickPhotoSelector;
    }

    /**
     * Although declared after the constructor, this initializer runs before the constructor body,
     * so the null does not overwrite the loader set there.
     */
    private ImageLoader mImageLoader = null;


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.images_folder_row_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String imgUrl = mPhotoGallery.get(position).getImageUrl();
        // When the path is null or empty no load is started, so a recycled holder keeps the cover
        // image of the row it showed before.
        if(imgUrl!=null && imgUrl.length()>0)
            mImageLoader.displayImage("file://"+imgUrl,holder.mIvfolder,options,null);
        int count = mPhotoGallery.get(position).getCount();
        // The count is turned into a String first because setText with an int would treat it as a
        // string resource id.
        holder.mTvCount.setText(""+count);
        holder.mTvFolderName.setText(mPhotoGallery.get(position).getFolderName());

        // The listener captures the bind-time position and looks the entry up in the list when
        // tapped.
        holder.mLinearLayoutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickPhotoSelector.onClickPhotoGallery(position,mPhotoGallery.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotoGallery.size();
    }

    /**
     * Grows the view from zero to full size in both axes around its centre (pivot 0.5 of its own
     * width and height) over 500 ms.
     */
    private void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
