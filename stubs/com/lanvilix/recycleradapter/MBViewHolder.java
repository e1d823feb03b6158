package com.lanvilix.recycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for the recycler-adapter library's MBViewHolder: a RecyclerView holder created for
 * an MBAdapter, which calls bind(position) for every row it shows.
 */
public abstract class MBViewHolder<T> extends RecyclerView.ViewHolder {

    public MBViewHolder(MBAdapter<T> adapter, View itemView) {
        super(itemView);
    }

    public abstract void bind(int position);
}
