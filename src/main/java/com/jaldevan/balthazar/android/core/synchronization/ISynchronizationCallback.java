package com.jaldevan.balthazar.android.core.synchronization;

/**
 * Told of the progress and the end of one synchronization run.
 */
public interface ISynchronizationCallback {

    void onSynchronizationProgressChanged(int progressPercentage);

    void onSynchronizationCompleted();

    void onSynchronizationFailed();
}
