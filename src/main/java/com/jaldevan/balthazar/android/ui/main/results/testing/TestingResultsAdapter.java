/*
 * Adapter delegate for the testing results rows: it inflates TestingResultsViewHolder rows and
 * passes each item, with its position, to the holder's update.
 */
package com.jaldevan.balthazar.android.ui.main.results.testing;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.ui.ads.adsList.BaseAdsListAdapterDelegate;

class TestingResultsAdapter extends BaseAdsListAdapterDelegate<TestingResultsItem> {

    @Override
    public TestingResultsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TestingResultsViewHolder.newInstance(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, TestingResultsItem item) {
        // Holders of any other class are left untouched.
        if(holder instanceof TestingResultsViewHolder) {
            ((TestingResultsViewHolder) holder).update(position, item);
        }
    }

    @Override
    public int getItemViewType(int position, TestingResultsItem item) {
        // Every item reports the same view type, so this delegate has a single row layout.
        return 0;
    }
}
