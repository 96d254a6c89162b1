package com.drateren.photofilter.interfaces;

import android.widget.LinearLayout;

import com.drateren.photofilter.model.PhotoGallery;

import java.util.ArrayList;

/**
 * Taps on the picker's folder list, image grid and chosen-image strip.
 */
public interface OnClickPhotoSelector {
    void onClickPhotoGallery(int position, PhotoGallery photoGallery);

    void onClickGalleryImageSelector(LinearLayout llCheck, String imageUrl, ArrayList<String> mSelectedList);

    void onClickDelete(ArrayList<String> mSelected, String imageUrl, int position);

    void OnClickLongPress(String imageUrl);
}
