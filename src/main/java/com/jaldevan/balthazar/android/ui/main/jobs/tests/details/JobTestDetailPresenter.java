/*
 * loadData reads the job's quiz progression off the main thread and delivers it on the main thread
 * to onDataRetrieved. That method either shows the error view, or sets the title, passes the
 * progression with its start index to the view and shows the list. hasData remembers whether the
 * last load succeeded. The subscription field holds the running load until it completes, fails or
 * is released.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.details;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestQuizProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgression;
import com.jaldevan.balthazar.android.core.model.content.progression.QuestionProgressionStatus;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the job's questions with their answers on the io scheduler, and opens the test on the
 * first question not answered yet (the last one when all are).
 */
class JobTestDetailPresenter extends BasePresenter<JobTestDetailMvp.IView> implements JobTestDetailMvp.IPresenter {

    private final IContentDatasource contentDatasource;
    private Subscription subscription;
    private boolean hasData;

    JobTestDetailPresenter(@NonNull IContentDatasource contentDatasource) {
        this.contentDatasource = contentDatasource;
    }

    @Override
    public void loadData(final String jobId) {
        // The spinner shows only when no usable data has loaded yet, so a reload keeps the current
        // content on screen.
        if (!hasData) {
            view.displayProgressBar();
        }
        subscription = Observable.create(new Observable.OnSubscribe<JobTestQuizProgression>() {
            @Override
            public void call(Subscriber<? super JobTestQuizProgression> subscriber) {
                subscriber.onNext(contentDatasource.getJobTestQuizProgression(jobId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JobTestQuizProgression>() {
            @Override public void onCompleted() { releaseSubscription(); }
            // A failed read is handled like an empty one, through the error view.
            @Override public void onError(Throwable e) { releaseSubscription(); onDataRetrieved(null); }
            @Override public void onNext(JobTestQuizProgression progression) { onDataRetrieved(progression); }
        });
    }

    private void onDataRetrieved(JobTestQuizProgression progression) {
        // Null and an empty question list both count as no data, which also makes the next load
        // show the spinner.
        hasData = progression != null && !progression.questions().isEmpty();
        if (!hasData) {
            view.displayErrorView();
            return;
        }
        List<JobTestQuestionProgression> questions = progression.questions();
        int index = 0;
        // Stops at the last index, so the result never passes the last question. With 3 questions
        // and the first two answered, it ends at 2; with all three answered, it also ends at 2.
        while (index < questions.size() - 1 && isAnswered(questions.get(index))) {
            index++;
        }
        view.setToolbarTitle(progression.progression().job().title());
        view.onDataRetrieved(progression, index);
        view.displayContentList();
    }

    /**
     * Answered as the datasource counts it: a stored CORRECT status.
     */
    static boolean isAnswered(JobTestQuestionProgression question) {
        // A question with no stored progression counts as unanswered.
        QuestionProgression progression = question.progression();
        return progression != null && progression.status() == QuestionProgressionStatus.CORRECT;
    }

    @Override
    public void onQuizFinished() {
        view.startQuizResultsScreen();
    }

    @Override
    public void releaseSubscription() {
        // Unsubscribes at most once; the field is nulled only when the subscription was still
        // active.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
