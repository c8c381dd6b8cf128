/*
 * Fetches the sponsor form list and relies on SimpleListSynchronizationStep to record a new list
 * or a not-modified answer, or to fail on an error. On save, the MD5 and the forms go to static
 * storage only when a new list arrived.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorForm;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the sponsor form list and stores it on save when it changed.
 */
public class SponsorFormSynchronizationStep extends SimpleListSynchronizationStep<SponsorForm> {

    private final IStaticContentManager storageManager;

    public SponsorFormSynchronizationStep(final SynchronizationStepListener listener,
            final NetworkManager networkManager,
            final IStaticContentManager storageManager) {
        super(listener, networkManager);
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        // The callback holds the step weakly and forwards the answer to the base class handlers.
        networkManager.getSponsorFormList(new SimpleListNetworkCallback<>(this));
    }

    @Override
    public void saveStep() {
        // super writes the response MD5, but only when the list changed.
        super.saveStep();
        if (hasContentChanged) {
            storageManager.storeSponsorFormList(contentList);
        }
    }
}
