/*
 * Holds the listener shared by the synchronization steps and forwards progress, completion and
 * failure to it; subclasses call these dispatch methods as their work advances.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

public abstract class BaseSynchronizationStep implements ISynchronizationStep {

    private static final boolean VERBOSE = true;

    private final SynchronizationStepListener listener;

    BaseSynchronizationStep(final SynchronizationStepListener listener) {
        this.listener = listener;
    }

    /**
     * Each dispatch method does nothing when the step was built with a null listener, so a step
     * can run with no one observing it.
     */
    void dispatchProgressChanged(int stepProgressPercent) {
        if (listener != null) {
            listener.onSynchronizationStepProgressChanged(stepProgressPercent);
        }
    }

    void dispatchStepCompleted() {
        if (listener != null) {
            listener.onSynchronizationStepCompleted();
        }
    }

    void dispatchStepFailed() {
        if (listener != null) {
            listener.onSynchronizationStepFailed();
        }
    }

    protected void log(String tag, String message) {
    }
}
