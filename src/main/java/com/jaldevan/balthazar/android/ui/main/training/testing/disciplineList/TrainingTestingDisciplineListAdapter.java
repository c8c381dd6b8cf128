/*
 * Supplies the discipline rows to a list that also carries ads. It builds each row's view holder
 * with the presenter, so row actions reach it, and fills a holder with its position and item.
 */
package com.jaldevan.balthazar.android.ui.main.training.testing.disciplineList;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.ui.ads.adsList.BaseAdsListAdapterDelegate;

class TrainingTestingDisciplineListAdapter extends BaseAdsListAdapterDelegate<TrainingTestingDisciplineListItem> {

    private final TrainingTestingDisciplineListMvp.IPresenter presenter;

    public TrainingTestingDisciplineListAdapter(TrainingTestingDisciplineListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public TrainingTestingDisciplineListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TrainingTestingDisciplineListViewHolder.newInstance(parent.getContext(), parent, presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int itemPosition, TrainingTestingDisciplineListItem item) {
        // Holders of any other type are skipped, so the cast below cannot fail on a row this
        // delegate did not create.
        if (holder instanceof TrainingTestingDisciplineListViewHolder) {
            ((TrainingTestingDisciplineListViewHolder) holder).update(itemPosition, item);
        }
    }

    @Override
    public int getItemViewType(int itemPosition, TrainingTestingDisciplineListItem item) {
        // Every discipline row reports the same view type, 0, so they all share one layout and
        // holder kind.
        return 0;
    }
}
