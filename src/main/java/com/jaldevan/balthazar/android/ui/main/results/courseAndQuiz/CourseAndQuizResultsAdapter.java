/*
 * Adapter delegate that turns each CourseAndQuizResultsItem into a list row: it inflates a
 * CourseAndQuizResultsViewHolder per row and binds an item by handing it, with its position, to
 * that holder's update.
 */
package com.jaldevan.balthazar.android.ui.main.results.courseAndQuiz;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jaldevan.balthazar.android.ui.ads.adsList.BaseAdsListAdapterDelegate;

class CourseAndQuizResultsAdapter extends BaseAdsListAdapterDelegate<CourseAndQuizResultsItem> {

    @Override
    public int getItemViewType(int itemPosition, CourseAndQuizResultsItem item) {
        // Every item maps to view type 0, so all rows share one layout.
        return 0;
    }

    @Override
    public CourseAndQuizResultsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CourseAndQuizResultsViewHolder.newInstance(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int itemPosition, CourseAndQuizResultsItem item) {
        // Holders of any other class are left unbound.
        if(holder instanceof CourseAndQuizResultsViewHolder){
            ((CourseAndQuizResultsViewHolder) holder).update(itemPosition, item);
        }
    }

}
