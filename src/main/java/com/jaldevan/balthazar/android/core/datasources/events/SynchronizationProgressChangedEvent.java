/*
 * Progress update posted during synchronization, carrying a percentage. It never holds an error,
 * so isSuccessful is always true.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

public class SynchronizationProgressChangedEvent extends BaseEvent {

    private final int progressPercentage;

    public SynchronizationProgressChangedEvent(int progressPercentage) {
        this.progressPercentage = progressPercentage;
    }

    public int progressPercentage() {
        return progressPercentage;
    }
}
