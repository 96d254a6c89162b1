package com.drateren.photofilter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drateren.photofilter.R;
import com.drateren.photofilter.interfaces.OnClickPhotoSelector;
import com.drateren.photofilter.utils.AppUtils;

import java.util.ArrayList;

/**
 * Strip of the chosen images. A tap reports the image for removal.
 */
public class ImageGalleryBottomAdapter extends RecyclerView.Adapter<ImageGalleryBottomAdapter.MyViewHolder> {
    private Context mContext = null;
    private ArrayList<String> mSelectedList = null;
    private OnClickPhotoSelector mOnClickPhotoSelector = null;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvImage = null;

        public MyViewHolder(View view) {
            super(view);
            mIvImage = (ImageView) view.findViewById(R.id.iv_image);
        }
    }

    public ImageGalleryBottomAdapter(Context context, ArrayList<String> selectedList, OnClickPhotoSelector onClickPhotoSelector) {
        this.mContext = context;
        this.mSelectedList = selectedList;
        mOnClickPhotoSelector = onClickPhotoSelector;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_gallery_row_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final String imgUrl = mSelectedList.get(position);
        AppUtils.getImageLoader(mContext).displayImage("file://" + imgUrl, holder.mIvImage, AppUtils.getDisplayOptions(mContext), null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickPhotoSelector.onClickDelete(mSelectedList, imgUrl, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSelectedList.size();
    }
}
