/*
 * Binds each path of the given list to a grid cell. The image loader draws the file with shared
 * display options. A tap hands the listener the cell's check layout, the path and the shared
 * selection list, and a long press hands it the path alone. The adapter keeps the lists it is
 * given, not copies, so a caller that changes them must notify the adapter itself.
 */
package com.drateren.photofilter.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drateren.photofilter.R;
import com.drateren.photofilter.interfaces.OnClickPhotoSelector;
import com.drateren.photofilter.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of the chosen folder's images. A tap reports the cell's check layout and path, a long
 * press reports the path for a preview.
 */
public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.MyViewHolder> {
    private Context mContext = null;
    private ArrayList<String> mImageUrls = null;
    /**
     * Never changed here: the listener receives this same list on each tap and decides what to add
     * or remove.
     */
    private ArrayList<String> mSelectedList = null;
    private OnClickPhotoSelector mOnClickPhotoSelector = null;
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions options = null;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvImage = null;
        private LinearLayout mLlCheck = null;

        public MyViewHolder(View view) {
            super(view);
            mIvImage = view.findViewById(R.id.iv_image);
            mLlCheck = view.findViewById(R.id.ll_check);
        }
    }

    public ImageGalleryAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> selectedList, OnClickPhotoSelector onClickPhotoSelector, Activity activity) {
        this.mContext = context;
        this.mImageUrls = imageUrls;
        this.mSelectedList = selectedList;
        mOnClickPhotoSelector = onClickPhotoSelector;
        // Loader and display options are fetched once per adapter and reused for every cell.
        mImageLoader = AppUtils.getImageLoader(mContext);
        options = AppUtils.getDisplayOptions(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_gallery_row_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final String imgUrl = mImageUrls.get(position);
        mImageLoader.displayImage("file://" + imgUrl, holder.mIvImage, options, null);
        // Listeners are set again on every bind because holders are recycled; the final imgUrl
        // ties each listener to the path of this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickPhotoSelector.onClickGalleryImageSelector(holder.mLlCheck, imgUrl, mSelectedList);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mOnClickPhotoSelector.OnClickLongPress(imgUrl);
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImageUrls.size();
    }
}
