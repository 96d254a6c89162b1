package com.drateren.photofilter.interfaces;

import com.drateren.photofilter.model.EffectPojo;

/**
 * A tap on an effect of the editor's strip.
 */
public interface OnClickGalleryImgSelector {
    void onClickPhotoGallery(int pos, EffectPojo effectPojo);
}
