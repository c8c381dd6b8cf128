/*
 * Fetches the member's progression list and relies on SimpleListSynchronizationStep to record a
 * new list or a not-modified answer, or to fail on an error. On save, the MD5 and the list go to
 * dynamic storage only when a new list arrived.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the member's progressions and stores it on save when it changed.
 */
public class ProgressionSynchronizationStep extends SimpleListSynchronizationStep<Progression> {

    private final IDynamicContentManager storageManager;

    public ProgressionSynchronizationStep(final SynchronizationStepListener listener,
            final NetworkManager networkManager,
            final IDynamicContentManager storageManager) {
        super(listener, networkManager);
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        // The callback keeps only a weak reference to the step and forwards each outcome to the
        // base class.
        networkManager.getProgressionList(new SimpleListNetworkCallback<>(this));
    }

    @Override
    public void saveStep() {
        // super stores the response MD5 when the list changed.
        super.saveStep();
        if (hasContentChanged) {
            storageManager.storeProgression(contentList);
        }
    }
}
