/*
 * Grid layout manager built with the given span count; it adds no behaviour to GridLayoutManager.
 */
package com.drateren.photofilter.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class GridLayoutManagerWithSmoothScroller extends GridLayoutManager {

    public GridLayoutManagerWithSmoothScroller(Context context, int spanCount) {
        super(context, spanCount);
    }
}
