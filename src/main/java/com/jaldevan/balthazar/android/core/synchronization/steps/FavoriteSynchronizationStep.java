/*
 * Synchronization step for the member's favourites. startStep requests them from the network, and
 * saveStep runs the base save before storing them in dynamic content storage, unlike the static
 * storage used for catalogue data.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the member's favourites and stores it on save when it changed.
 */
public class FavoriteSynchronizationStep extends SimpleListSynchronizationStep<Favorite> {

    private final IDynamicContentManager storageManager;

    public FavoriteSynchronizationStep(final SynchronizationStepListener listener,
            final NetworkManager networkManager,
            final IDynamicContentManager storageManager) {
        super(listener, networkManager);
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        // The network reply is handed to a SimpleListNetworkCallback wrapping this step.
        networkManager.getFavorite(new SimpleListNetworkCallback<>(this));
    }

    @Override
    public void saveStep() {
        super.saveStep();
        // The write happens only when hasContentChanged is set after the base save.
        if (hasContentChanged) {
            storageManager.storeFavorite(contentList);
        }
    }
}
