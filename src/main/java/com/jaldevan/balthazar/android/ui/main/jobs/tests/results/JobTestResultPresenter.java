/*
 * Loads a job test result and handles the quiz reset for the result screen. loadData and
 * onRetryButtonClicked each run a data source call on the io scheduler and deliver the outcome on
 * the main thread. Both store their Subscription in one shared field, which releaseSubscription
 * clears. The activity calls loadData on resume and releaseSubscription on pause. jobId is
 * remembered from loadData because retry reuses it.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.tests.results;

import android.support.annotation.NonNull;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestResult;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobTestResultPresenter extends BasePresenter<JobTestResultMvp.IView>
        implements JobTestResultMvp.IPresenter {

    private IContentDatasource contentDataSource;
    private Subscription subscription;

    private String jobId;

    JobTestResultPresenter(@NonNull IContentDatasource contentDataSource) {
        this.contentDataSource = contentDataSource;
    }

    @Override
    public void loadData(final String jobId) {
        // Stored for onRetryButtonClicked, which takes no job id parameter.
        this.jobId = jobId;

        // The view shows progress before the fetch starts and ends on either the content or the
        // error view.
        view.displayProgressBar();

        subscription = Observable.create(new Observable.OnSubscribe<JobTestResult>() {
            @Override
            public void call(Subscriber<? super JobTestResult> subscriber) {
                // Runs on an io thread; a null result reaches onDataRetrieved and shows the error
                // view.
                JobTestResult result = contentDataSource.getJobTestQuizResult(jobId);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<JobTestResult>() {
                    @Override
                    public void onCompleted() {
                        releaseSubscription();
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                        // A thrown error is handled the same way as a missing result.
                        onDataRetrieved(null);
                    }

                    @Override
                    public void onNext(JobTestResult result) {
                        onDataRetrieved(result);
                    }
                }
        );
    }

    private void onDataRetrieved(JobTestResult result) {
        if (result == null) {
            view.displayErrorView();
        } else {
            // The title is set and the views are filled before displayContentList fades the
            // content in.
            view.setToolbarTitle(result.job().title());
            view.onDataRetrieved(result);
            view.displayContentList();
        }
    }

    @Override
    public void releaseSubscription() {
        // Nothing happens when no subscription is held or it has already ended, so repeated calls
        // do nothing further.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onRetryButtonClicked() {
        // Any pending load is dropped first so its result cannot overwrite the view while the
        // reset runs.
        releaseSubscription();
        view.displayProgressBar();
        subscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                contentDataSource.resetQuestionsInJob(jobId);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {
            @Override
            public void onCompleted() {
                releaseSubscription();
                // The view closes and reopens the quiz for the same job only after the reset has
                // finished.
                view.startJobQuizScreen(jobId);
            }

            @Override
            public void onError(Throwable e) {
                releaseSubscription();
                view.displayErrorView();
            }

            @Override
            public void onNext(Void aVoid) {
            }
        });
    }
}
