/*
 * Adapts a list of EffectPojo frames for a BaseAdapter-backed widget, each row showing a thumbnail
 * decoded from the app's assets and the frame name on a card. setSelection stores one selected
 * position and calls notifyDataSetChanged so every row rebinds. The selected row gets an accent
 * background with white text; the others get a white background with black text. getItem and
 * getItemId return null and 0 for every position.
 */
package com.drateren.photofilter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateren.photofilter.R;
import com.drateren.photofilter.model.EffectPojo;
import com.drateren.photofilter.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GalleryFrameAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<EffectPojo> mEffectList = null;
    private DisplayImageOptions options=  null;
    private ImageLoader mImageLoader = null;
    /**
     * Defaults to 0, so the first row shows as selected until setSelection is called.
     */
    private int mSelectionPos;

    public GalleryFrameAdapter(Context applicationContext, ArrayList<EffectPojo> mEffectList) {
        this.mContext = applicationContext;
        mImageLoader = AppUtils.getImageLoader(mContext);
        options = AppUtils.getDisplayOptions(mContext);
        this.mEffectList = mEffectList;
        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return mEffectList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view passed in is not reused.
        view = inflater.inflate(R.layout.gallery_frame_row_adapter, null);
        ImageView mIvGallery = view.findViewById(R.id.iv_gallery);
        TextView mTvFrameName = view.findViewById(R.id.tv_frame_name);
        CardView mCardView = view.findViewById(R.id.card_layout);
        String imgUrl = mEffectList.get(i).getThumbAssetPath();
        if(mSelectionPos==i){
            mCardView.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.colorAccent));
            mTvFrameName.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }else{
            mCardView.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            mTvFrameName.setTextColor(ContextCompat.getColor(mContext,R.color.black));
        }

        // getThumbAssetPath is read as a path inside the assets folder, and try-with-resources
        // closes the stream after decoding; if opening fails the IOException is printed and the
        // row gets neither image nor name, since setText sits inside the try.
        try (InputStream in = mContext.getAssets().open(imgUrl)) {
            Drawable d = Drawable.createFromStream(in, null);
            mIvGallery.setImageDrawable(d);
            mTvFrameName.setText(mEffectList.get(i).getThumbName());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * No range check is made: a position outside the list leaves every row unhighlighted, and
     * notifyDataSetChanged redraws all rows either way.
     */
    public void setSelection(int pos){
        mSelectionPos = pos;
        notifyDataSetChanged();
    }
}
