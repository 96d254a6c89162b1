/*
 * Linear layout manager built with the given orientation and direction; it adds no behaviour of
 * its own.
 */
package com.drateren.photofilter.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
