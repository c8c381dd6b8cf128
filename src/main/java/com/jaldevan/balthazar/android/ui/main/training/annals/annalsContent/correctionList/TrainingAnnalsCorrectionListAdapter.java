/*
 * Feeds the correction list's RecyclerView. Every row uses the one view holder type, built with
 * the presenter and the exam flag so that rows can report clicks, and is bound to the item at its
 * position. setItemList replaces the list and redraws all rows.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One TrainingAnnalsCorrectionListViewHolder per correction.
 */
class TrainingAnnalsCorrectionListAdapter extends RecyclerView.Adapter<TrainingAnnalsCorrectionListViewHolder> {

    private final TrainingAnnalsCorrectionListMvp.IPresenter presenter;
    private final boolean isExam;
    private List<ITrainingAnnalsCorrectionListItem> itemList = new ArrayList<>();

    TrainingAnnalsCorrectionListAdapter(TrainingAnnalsCorrectionListMvp.IPresenter presenter, boolean isExam) {
        this.presenter = presenter;
        this.isExam = isExam;
    }

    @Override
    public TrainingAnnalsCorrectionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TrainingAnnalsCorrectionListViewHolder.newInstance(parent.getContext(), parent, presenter, isExam);
    }

    @Override
    public void onBindViewHolder(TrainingAnnalsCorrectionListViewHolder holder, int position) {
        // The cast means every item must be a TrainingAnnalsCorrectionListItem; any other
        // ITrainingAnnalsCorrectionListItem throws ClassCastException here.
        holder.update((TrainingAnnalsCorrectionListItem) itemList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    void setItemList(List<ITrainingAnnalsCorrectionListItem> itemList) {
        // Stored without copying, so later changes to the caller's list are only drawn after
        // another call.
        this.itemList = itemList;
        notifyDataSetChanged();
    }
}
