/*
 * Loads a job's test progression off the main thread and drives the job detail view from it.
 * loadData fetches the job and its progression on the io scheduler. Back on the main thread, it
 * either hands the result to the view and shows content, or shows the error view when the result
 * is null or the load fails. The last progression is kept, so later loads skip the progress bar
 * and the quiz button can choose between the results screen and the test screen.
 */
package com.jaldevan.balthazar.android.ui.main.jobs.list.details;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldevan.balthazar.android.core.datasources.IContentDatasource;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsPage;
import com.jaldevan.balthazar.android.core.datasources.analytics.AnalyticsUtils;
import com.jaldevan.balthazar.android.core.datasources.analytics.IAnalyticsManager;
import com.jaldevan.balthazar.android.core.model.content.progression.JobTestProgression;
import com.jaldevan.balthazar.android.ui.core.mvp.BasePresenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobDetailPresenter extends BasePresenter<JobDetailMvp.IView> implements JobDetailMvp.IPresenter {

    //region Fields

    private Subscription subscription;
    private JobTestProgression progression;
    private IContentDatasource contentDataSource;
    private IAnalyticsManager analyticsManager;

    //endregion

    //region constructor

    JobDetailPresenter(@NonNull IContentDatasource contentDataSource,
                       @NonNull IAnalyticsManager analyticsManager) {
        this.contentDataSource = contentDataSource;
        this.analyticsManager = analyticsManager;
        // A page view is sent once for each presenter constructed, not once per load.
        this.analyticsManager.sendPage(AnalyticsPage.JOB_DETAIL);
    }

    //endregion

    //region Data handling

    private boolean hasDisplayedData() {
        // Turns false again after a failed load, because onDataRetrieved stores null.
        return progression != null ;
    }

    public void loadData(final String jobId) {
        // Displays a loader as long as there is no data displayed
        if (!hasDisplayedData()) {
            view.displayProgressBar();
        }

        // Loads the data with a rx subscription
        subscription = Observable.create(new Observable.OnSubscribe<JobTestProgression>() {
            @Override
            public void call(Subscriber<? super JobTestProgression> subscriber) {
                // The job is fetched first and passed straight into the progression lookup, and
                // both calls run on the io thread.
                JobTestProgression result = contentDataSource.getJobTestProgression(contentDataSource.getJob(jobId));
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        // Observe on android UI thread to use models in views
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<JobTestProgression>() {
            @Override public void onCompleted() { releaseSubscription(); }
            // A failure is handled like a null result: the progression is cleared and the error
            // view is shown.
            @Override public void onError(Throwable e) { releaseSubscription(); onDataRetrieved(null); }
            @Override public void onNext(JobTestProgression job) { onDataRetrieved(job); }
        });
    }

    private void onDataRetrieved(@Nullable JobTestProgression job) {
        // The field is overwritten even with null, so a failed reload drops the previous
        // progression and the quiz button then does nothing.
        progression = job;
        if (progression != null) {
            view.onDataRetrieved(job);
            view.displayContent();
        } else {
            view.displayErrorView();
        }
    }

    public void onQuizButtonClicked() {
        if (progression != null) {
            // A finished test opens the results screen; otherwise the test screen opens, and a
            // test start is tracked only when the progression has not started yet.
            if (progression.isFinished()) {
                view.startJobTestResultScreen(progression.job().id());
            } else {
                if (!progression.isStarted()) {
                    AnalyticsUtils.trackJobTestStart(analyticsManager, progression.job().title());
                }
                view.startJobTestScreen(progression.job().id());
            }
        }

    }

    public void releaseSubscription() {
        // A call with no active subscription does nothing, so onCompleted and onPause can both
        // call this.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    //endregion

}
