package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;

/**
 * Contract between the job test screen (one page per question) and its presenter.
 */
interface JobTestDetailMvp {

    interface IView extends Mvp.IView {
        /**
         * The pager opens on lastUnansweredQuestionIndex and cannot be swiped past it.
         */
        void onDataRetrieved(@NonNull JobTestQuizProgression progression, int lastUnansweredQuestionIndex);
        void setToolbarTitle(String title);
        void displayNextButton();
        void displayEndQuizButton();
        void hideBottomButton();
        void onQuestionAnswered(int position);
        void startQuizResultsScreen();
        void displayContentList();
        void displayProgressBar();
        void displayErrorView();
    }

    interface IPresenter extends Mvp.IPresenter<IView> {
        void loadData(String jobId);
        void onQuizFinished();
        void releaseSubscription();
    }
}
