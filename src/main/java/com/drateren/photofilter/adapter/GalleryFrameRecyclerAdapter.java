/*
 * Binds a list of EffectPojo effects to RecyclerView cards, each showing the effect's drawable as
 * background with its name, and reports a card tap to an OnClickGalleryImgSelector with the
 * position and item. The highlighted card is the one at mSelectionPos, which starts at 0. A tap
 * does not move the highlight here; it moves only when setSelection is called, which rebinds every
 * row via notifyDataSetChanged.
 */
package com.drateren.photofilter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateren.photofilter.R;
import com.drateren.photofilter.interfaces.OnClickGalleryImgSelector;
import com.drateren.photofilter.model.EffectPojo;
import com.drateren.photofilter.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GalleryFrameRecyclerAdapter extends RecyclerView.Adapter<GalleryFrameRecyclerAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<EffectPojo> mEffectList = null;
    private DisplayImageOptions options = null;
    private ImageLoader mImageLoader = null;
    /**
     * Defaults to 0, so the first card is highlighted before any setSelection call.
     */
    private int mSelectionPos;
    private OnClickGalleryImgSelector mOnClickGalleryImgSelector = null;

    public GalleryFrameRecyclerAdapter(Context applicationContext, ArrayList<EffectPojo> mEffectList, OnClickGalleryImgSelector onClickImgSelector) {
        this.mContext = applicationContext;
        mImageLoader = AppUtils.getImageLoader(mContext);
        options = AppUtils.getDisplayOptions(mContext);
        this.mEffectList = mEffectList;
        inflater = (LayoutInflater.from(applicationContext));
        mOnClickGalleryImgSelector =  onClickImgSelector;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvGallery = null;
        private TextView mTvFrameName = null;
        private android.support.v7.widget.CardView mCardView = null, mLinearLayoutRow = null;

        /**
         * The lookups run once per inflated row, so later binds reuse these references instead of
         * calling findViewById.
         */
        public MyViewHolder(View view) {
            super(view);
            mIvGallery = view.findViewById(R.id.iv_gallery);
            mTvFrameName = view.findViewById(R.id.tv_frame_name);
            mCardView = view.findViewById(R.id.card_layout);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false gives the row the RecyclerView's layout params
        // while leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_frame_row_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final EffectPojo mEffectPojo = mEffectList.get(position);
        // The item and position are captured as finals at bind time, so a tap reports the values
        // from the last bind of this holder.
        final int mPos = position;
        // Text is white in both branches; only the card background differs, accent for the
        // selected card and action_bar_color for the rest.
        if (mSelectionPos == position) {
            holder.mCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            holder.mTvFrameName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.mCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.action_bar_color));
            holder.mTvFrameName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        // getEffectDrawable supplies a drawable resource id, which is set as the ImageView's
        // background rather than its image.
        holder.mIvGallery.setBackground(mContext.getResources().getDrawable(mEffectList.get(position).getEffectDrawable()));
        holder.mTvFrameName.setText(mEffectList.get(position).getThumbName());
        // A new listener replaces the previous one on each bind, since holders are reused for
        // other positions.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickGalleryImgSelector.onClickPhotoGallery(mPos,mEffectPojo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEffectList.size();
    }

    /**
     * Any int is accepted; a value matching no position leaves every card with the unselected
     * background.
     */
    public void setSelection(int pos){
        mSelectionPos = pos;
        notifyDataSetChanged();
    }
}
