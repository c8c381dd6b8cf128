/*
 * Synchronization step for the application catalogue. startStep requests the list from the
 * network, and saveStep lets the base step finish before writing the list to static storage.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the catalogue of applications and stores it on save when it changed.
 */
public class ApplicationCatalogSynchronizationStep extends SimpleListSynchronizationStep<ApplicationDescription> {

    private final IStaticContentManager storageManager;

    public ApplicationCatalogSynchronizationStep(final SynchronizationStepListener listener,
            final NetworkManager networkManager,
            final IStaticContentManager storageManager) {
        super(listener, networkManager);
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        // The reply goes to a SimpleListNetworkCallback wrapped around this step.
        networkManager.getApplicationList(new SimpleListNetworkCallback<>(this));
    }

    @Override
    public void saveStep() {
        super.saveStep();
        // Storage is written only when the inherited hasContentChanged flag is set after
        // super.saveStep, so an unchanged list is not rewritten.
        if (hasContentChanged) {
            storageManager.storeApplicationList(contentList);
        }
    }
}
