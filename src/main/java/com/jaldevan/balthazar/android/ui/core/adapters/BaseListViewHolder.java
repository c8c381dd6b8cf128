package com.jaldevan.balthazar.android.ui.core.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row of a BaseListAdapter, bound with its position and its item.
 */
public abstract class BaseListViewHolder<ITEM> extends RecyclerView.ViewHolder {

    public BaseListViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void update(int position, ITEM item);
}
