package com.jaldevan.balthazar.android.ui.main.jobs.list.details;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the job sheet screen and its presenter.
 */
interface JobDetailMvp {

    interface IView extends Mvp.IView {
        /**
         * Shows the job of the progression, and labels the quiz button after the test's state.
         */
        void onDataRetrieved(@NonNull JobTestProgression progression);
        void startJobTestResultScreen(String jobId);
        void startJobTestScreen(String jobId);
        void displayContent();
        void displayProgressBar();
        void displayErrorView();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadData(String jobId);
        void onQuizButtonClicked();
        void releaseSubscription();
    }
}
