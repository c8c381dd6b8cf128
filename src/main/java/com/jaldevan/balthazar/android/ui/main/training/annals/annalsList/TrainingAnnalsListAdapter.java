/*
 * Builds annals rows for the shared list adapter and hands each new row the presenter, so a tap on
 * any row reaches the presenter's onAnnalsClicked.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsList;

import android.view.ViewGroup;

import com.jaldevan.balthazar.android.ui.core.adapters.BaseListAdapter;

class TrainingAnnalsListAdapter extends BaseListAdapter<TrainingAnnalsListViewHolder, TrainingAnnalsListItem> {

    /**
     * One presenter is shared by every row this adapter creates.
     */
    private final TrainingAnnalsListMvp.IPresenter presenter;

    TrainingAnnalsListAdapter(TrainingAnnalsListMvp.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public TrainingAnnalsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TrainingAnnalsListViewHolder.newInstance(parent.getContext(), parent, presenter);
    }
}
