/*
 * Fetches the job list through the network manager with a SimpleListNetworkCallback bound to this
 * step, then on save hands the result to the static content store. The inherited hasContentChanged
 * and contentList link the fetch to saveStep, so saving only makes sense after a finished fetch.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

public class JobSynchronizationStep extends SimpleListSynchronizationStep<Job> {

    private static final String LOG_TAG = JobSynchronizationStep.class.getSimpleName();

    private final IStaticContentManager storageManager;

    public JobSynchronizationStep(final SynchronizationStepListener listener,
                                  final NetworkManager networkManager,
                                  final IStaticContentManager storageManager) {
        super(listener, networkManager);
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        log(LOG_TAG, "startStep");
        networkManager.getJobs(new SimpleListNetworkCallback<>(this));
    }

    @Override
    void dispatchStepCompleted() {
        log(LOG_TAG, "dispatchStepCompleted");
        super.dispatchStepCompleted();
    }

    @Override
    void dispatchStepFailed() {
        log(LOG_TAG, "dispatchStepFailed");
        super.dispatchStepFailed();
    }

    @Override
    public void saveStep() {
        log(LOG_TAG, "saveStep");
        super.saveStep();
        // Runs after the parent's save and stores the jobs only when the content changed, so an
        // unchanged result keeps the job list already stored.
        if (hasContentChanged) {
            storageManager.storeJobList(contentList);
        }
    }

}
