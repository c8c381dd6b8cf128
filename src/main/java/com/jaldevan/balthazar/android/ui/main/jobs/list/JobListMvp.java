/*
 * Contract between the job list screen and its presenter. The view asks the presenter to load a
 * category and reports item clicks to it. The presenter drives the view's progress, list and error
 * states and opens the detail screen.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

import java.util.List;

/* package */interface JobListMvp {

    interface IPresenter extends Mvp.IPresenter<JobListMvp.IView> {

        void loadData(String categoryId);

        void releaseSubscription();

        void onItemClicked(@NonNull Job job);
    }

    interface IView extends Mvp.IView {

        void setupToolbarData(String toolbarTitle, boolean displayUpArrow);
        void displayProgressBar();
        void displayContentList();
        void displayErrorView();
        void onDataRetrieved(List<Object> items);

        /**
         * The presenter checks this to decide whether progress and error states may replace what
         * is already shown.
         */
        boolean hasDisplayedData();

        void startJobDetailScreen(@NonNull Job job);
    }
}
