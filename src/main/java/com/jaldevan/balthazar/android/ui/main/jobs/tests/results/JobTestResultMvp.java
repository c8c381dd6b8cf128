/*
 * Declares the contract between the job test result screen and its presenter: the view shows
 * progress, error or content panes and receives data, while the presenter loads results, handles
 * retry and releases pending work.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.results;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.progression.JobTestResult;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

interface JobTestResultMvp {

    interface IView extends Mvp.IView {

        void setToolbarTitle(String jobTitle);

        void onDataRetrieved(@NonNull JobTestResult data);

        void startJobQuizScreen(@NonNull String jobId);

        void displayProgressBar();

        void displayErrorView();

        void displayContentList();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {

        void loadData(String jobId);

        void onRetryButtonClicked();

        void releaseSubscription();
    }
}
