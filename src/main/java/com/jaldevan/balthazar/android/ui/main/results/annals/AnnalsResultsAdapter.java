/*
 * Creates and fills the annals rows for the AdsListAdapter that AnnalsResultsFragment builds.
 */
package com.jaldevan.balthazar.android.ui.main.results.annals;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.ui.ads.adsList.BaseAdsListAdapterDelegate;

class AnnalsResultsAdapter extends BaseAdsListAdapterDelegate<AnnalsResultsItem> {

    @Override
    public AnnalsResultsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AnnalsResultsViewHolder.newInstance(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int itemPosition, AnnalsResultsItem item) {
        // Holders of any other type are skipped without error.
        if (holder instanceof AnnalsResultsViewHolder) {
            ((AnnalsResultsViewHolder) holder).update(itemPosition, item);
        }
    }

    @Override
    public int getItemViewType(int itemPosition, AnnalsResultsItem item) {
        // Every annals row shares view type 0.
        return 0;
    }
}
