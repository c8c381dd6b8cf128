/*
 * Fetches the member's podcast list and relies on SimpleListSynchronizationStep to record a new
 * list or a not-modified answer, or to fail on an error. On save, the MD5 and the list go to
 * dynamic storage only for a new list.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the member's podcasts and stores it on save when it changed.
 */
public class PodcastSynchronizationStep extends SimpleListSynchronizationStep<Podcast> {

    private final IDynamicContentManager storageManager;

    public PodcastSynchronizationStep(final SynchronizationStepListener listener,
            final NetworkManager networkManager,
            final IDynamicContentManager storageManager) {
        super(listener, networkManager);
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        // The callback holds the step weakly and routes each of the three outcomes back to the
        // base class.
        networkManager.getPodcast(new SimpleListNetworkCallback<>(this));
    }

    @Override
    public void saveStep() {
        // super stores the response MD5. It does nothing when the list was not modified.
        super.saveStep();
        if (hasContentChanged) {
            storageManager.storeProdcast(contentList);
        }
    }
}
