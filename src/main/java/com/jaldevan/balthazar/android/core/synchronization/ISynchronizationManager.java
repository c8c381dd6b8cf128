/*
 * Contract for starting one of three synchronization runs and for asking whether one is running.
 * SynchronizationManager returns false from a start method while a run is already active.
 */
package com.jaldevan.balthazar.android.core.synchronization;

public interface ISynchronizationManager {

    boolean isSynchronizationInProgress();
    boolean startStaticContentSynchronization(ISynchronizationCallback listener, boolean addDynamicContent, boolean resumeIfPossible, boolean onlyForceSyncMedias);
    boolean startAllMediasContentSynchronization(ISynchronizationCallback listener);
    boolean startDynamicContentSynchronization(ISynchronizationCallback listener);

}
