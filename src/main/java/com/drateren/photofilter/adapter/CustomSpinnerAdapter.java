package com.drateren.photofilter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateren.photofilter.R;
import com.drateren.photofilter.model.PhotoGallery;
import com.drateren.photofilter.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<PhotoGallery> mPhotoGallery = null;
    private DisplayImageOptions options=  null;
    private ImageLoader mImageLoader = null;

    public CustomSpinnerAdapter(Context applicationContext, ArrayList<PhotoGallery> photoGallery) {
        this.mContext = applicationContext;
        mImageLoader = AppUtils.getImageLoader(mContext);
        options = AppUtils.getDisplayOptions(mContext);
        mPhotoGallery = photoGallery;
        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return mPhotoGallery.size();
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
        view = inflater.inflate(R.layout.images_folder_row_adapter, null);
        ImageView icon = view.findViewById(R.id.iv_folder);
        TextView names = view.findViewById(R.id.tv_folder_name);
        TextView mtvCount = view.findViewById(R.id.tv_count);
        String imgUrl = mPhotoGallery.get(i).getImageUrl();
        // A null or empty path leaves the icon as the layout inflated it.
        if(imgUrl!=null && imgUrl.length()>0)
            mImageLoader.displayImage("file://"+imgUrl,icon,options,null);
        names.setText(mPhotoGallery.get(i).getFolderName());
        return view;
    }
}
