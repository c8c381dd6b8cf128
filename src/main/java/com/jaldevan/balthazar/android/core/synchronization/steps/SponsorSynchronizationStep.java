/*
 * Fetches the sponsor list and lets SimpleListSynchronizationStep record a new or not-modified
 * answer, or fail the step on an error. On save, the MD5 and the sponsors are written to static
 * storage only for a new list.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.sponsors.Sponsor;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the sponsor list and stores it on save when it changed.
 */
public class SponsorSynchronizationStep extends SimpleListSynchronizationStep<Sponsor> {

    private final IStaticContentManager storageManager;

    public SponsorSynchronizationStep(final SynchronizationStepListener listener,
            final NetworkManager networkManager,
            final IStaticContentManager storageManager) {
        super(listener, networkManager);
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        // The callback keeps only a weak reference to the step and forwards each outcome to the
        // base class.
        networkManager.getSponsorList(new SimpleListNetworkCallback<>(this));
    }

    @Override
    public void saveStep() {
        // super stores the response MD5 for a new list.
        super.saveStep();
        if (hasContentChanged) {
            storageManager.storeSponsorList(contentList);
        }
    }
}
