/*
 * Stand-in for the Google Mobile Ads SDK's AdView (the SDK is not served here): a plain empty
 * view that a layout can hold. It requests and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
