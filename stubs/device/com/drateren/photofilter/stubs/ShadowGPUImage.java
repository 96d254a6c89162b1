/*
 * Stand-in for the GPU, which Robolectric lacks: GPUImageView's GL thread never draws there, so
 * rendering the picture would wait forever. This shadow of GPUImage hands back a copy of the
 * picture, unfiltered.
 */
package com.drateren.photofilter.stubs;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig(), false);
    }
}
