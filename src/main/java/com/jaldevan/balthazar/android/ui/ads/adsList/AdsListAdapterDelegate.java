package com.jaldevan.balthazar.android.ui.ads.adsList;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Builds and binds the item rows of an AdsListAdapter; positions are item positions, ads not
 * counted.
 */
public interface AdsListAdapterDelegate<T> {

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int itemPosition, T item);

    int getItemViewType(int itemPosition, T item);

    int getSpanCount(boolean isTabletDevice);

    int getSpanSize(boolean isTabletDevice, int itemPosition, T item);
}
