package com.drateren.photofilter.custom;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the same gap, the pixel size of the given dimension, on every side of each item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private final int mItemOffset;

    public ItemOffsetDecoration(Context context, int itemOffsetId) {
        mItemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
