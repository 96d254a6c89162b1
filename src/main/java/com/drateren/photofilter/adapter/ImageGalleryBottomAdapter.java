package com.drateren.photofilter.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Strip of the chosen images. The picker only refreshes one when it has it and never creates one,
 * so no rows are declared here.
 */
public abstract class ImageGalleryBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
