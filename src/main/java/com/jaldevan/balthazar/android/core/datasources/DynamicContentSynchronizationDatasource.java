/*
 * A single shared instance drives dynamic content synchronization from a Handler. Its Runnable
 * asks the synchronization manager to synchronize and passes the instance itself as the callback.
 * The completion and failure callbacks restore the full interval and post again unless polling is
 * paused. pausePolling saves the time still left, so the next startPolling resumes the countdown
 * instead of restarting it.
 */
package com.jaldevan.balthazar.android.core.datasources;

import android.os.Handler;

import com.jaldevan.balthazar.android.core.synchronization.ISynchronizationCallback;
import com.jaldevan.balthazar.android.core.synchronization.ISynchronizationManager;

/**
 * Polls dynamic content synchronization on a timer. It reschedules itself after every completed or
 * failed run while not paused, so polling continues until pausePolling stops it.
 */
public class DynamicContentSynchronizationDatasource
        implements IDynamicContentSynchronizationDatasource,
        ISynchronizationCallback {

    /**
     * resetNextInterval turns this into 3 * 60 * 1000 = 180000 ms.
     */
    private static final int POLLING_INTERVAL_IN_MN = 3;
    private final ISynchronizationManager synchronizationManager;
    private static volatile DynamicContentSynchronizationDatasource instance;

    private final Runnable pollingRunnable = new Runnable() {
        @Override
        public void run() {
            synchronizationManager.startDynamicContentSynchronization(DynamicContentSynchronizationDatasource.this);
        }
    };
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that first calls
     * getInstance, and that thread must have one.
     */
    private final Handler handler = new Handler();

    /**
     * Delay in ms for the next post: 180000 after a reset, or whatever time was left when polling
     * was paused.
     */
    private long nextInterval;
    /**
     * Wall-clock time at which the pending post is due, set each time one is scheduled.
     */
    private long nextIntervalGoalInMillis;
    private volatile boolean paused;

    private DynamicContentSynchronizationDatasource(ISynchronizationManager synchronizationManager) {
        this.synchronizationManager = synchronizationManager;
        resetNextInterval();
    }

    /**
     * Double-checked creation. The manager argument is used only when the instance is first built;
     * later calls ignore it.
     */
    public static DynamicContentSynchronizationDatasource getInstance(ISynchronizationManager synchronizationManager) {
        if (instance == null) {
            synchronized (DynamicContentSynchronizationDatasource.class) {
                if (instance == null) {
                    instance = new DynamicContentSynchronizationDatasource(synchronizationManager);
                }
            }
        }
        return instance;
    }

    @Override
    public void startPolling() {
        paused = false;
        // Posts using the stored delay, which can be shorter than 180000 ms after a pause.
        startRunnableDelayed();
    }

    @Override
    public void pausePolling() {
        paused = true;
        // If a synchronization is running, nextInterval is left unchanged. The callback that ends
        // the run resets it and, since polling is paused, does not post again.
        if (!synchronizationManager.isSynchronizationInProgress()) {
            long currentTimeInMillis = System.currentTimeMillis();
            // Example: scheduled at t with 180000 ms and paused at t+60000, this leaves 120000 ms.
            // A due time already in the past clamps to 0, so the next startPolling runs at once.
            nextInterval = nextIntervalGoalInMillis - currentTimeInMillis;

            if (nextInterval < 0) {
                nextInterval = 0;
            }
        }
        // Drops only the pending post. A synchronization already under way still reports back
        // through the callbacks below.
        handler.removeCallbacks(pollingRunnable);
    }

    private void startRunnableDelayed() {
        nextIntervalGoalInMillis = System.currentTimeMillis() + nextInterval;
        handler.postDelayed(pollingRunnable, nextInterval);
    }

    private void resetNextInterval() {
        nextInterval = POLLING_INTERVAL_IN_MN * 60 * 1000;
    }

    @Override
    public void onSynchronizationProgressChanged(int value) {
        // Nothing to do
    }

    @Override
    public void onSynchronizationCompleted() {
        resetNextInterval();
        if (!paused) {
            startRunnableDelayed();
        }
    }

    @Override
    public void onSynchronizationFailed() {
        resetNextInterval();
        if (!paused) {
            startRunnableDelayed();
        }
    }
}
