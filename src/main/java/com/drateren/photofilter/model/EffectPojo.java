package com.drateren.photofilter.model;

/**
 * One colour-lookup effect: its thumbnail drawable, its short name and the asset that holds its
 * lookup image. The id and name are given by the effect list but read by nothing.
 */
public class EffectPojo {
    private int effectDrawable;
    private String thumbName;
    private String thumbAssetPath;

    public EffectPojo(int id, String name, int effectDrawable, String thumbName, String thumbAssetPath) {
        this.effectDrawable = effectDrawable;
        this.thumbName = thumbName;
        this.thumbAssetPath = thumbAssetPath;
    }

    public int getEffectDrawable() {
        return effectDrawable;
    }

    public String getThumbName() {
        return thumbName;
    }

    public String getThumbAssetPath() {
        return thumbAssetPath;
    }
}
