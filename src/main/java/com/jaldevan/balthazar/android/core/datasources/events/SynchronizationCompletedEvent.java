/*
 * Synchronization result whose success depends on a Boolean flag rather than on an Error.
 */
package com.jaldevan.balthazar.android.core.datasources.events;

/**
 * A null media-only flag means the synchronization failed.
 */
public class SynchronizationCompletedEvent extends BaseEvent {

    private final Boolean onlyForceSyncMedias;

    public SynchronizationCompletedEvent(Boolean onlyForceSyncMedias) {
        this.onlyForceSyncMedias = onlyForceSyncMedias;
    }

    /**
     * The base error is always null here, since the constructor passes none. Success means only a
     * non-null flag.
     */
    @Override
    public boolean isSuccessful() {
        return onlyForceSyncMedias != null;
    }

    public boolean onlyForceSyncMedias() {
        // Null-safe: a failed event reports false.
        return Boolean.TRUE.equals(onlyForceSyncMedias);
    }
}
