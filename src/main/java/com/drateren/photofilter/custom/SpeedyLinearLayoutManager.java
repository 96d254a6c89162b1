/*
 * Linear layout manager fixed to a vertical list that is not laid out in reverse.
 */
package com.drateren.photofilter.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    public SpeedyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
