package com.jaldevan.balthazar.android.core.synchronization;

/**
 * Told by each synchronization step of its progress and its end.
 */
public interface SynchronizationStepListener {

    void onSynchronizationStepProgressChanged(int stepProgressPercent);

    void onSynchronizationStepCompleted();

    void onSynchronizationStepFailed();
}
