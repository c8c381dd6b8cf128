/*
 * Fetches the post list and lets SimpleListSynchronizationStep record a new or not-modified
 * answer, or fail the step on an error. On save, the MD5 and the post list are written to static
 * storage only for a new list.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the post list and stores it on save when it changed.
 */
public class PostSynchronizationStep extends SimpleListSynchronizationStep<Post> {

    private final IStaticContentManager storageManager;

    public PostSynchronizationStep(final SynchronizationStepListener listener,
            final NetworkManager networkManager,
            final IStaticContentManager storageManager) {
        super(listener, networkManager);
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        // The callback holds the step weakly and forwards the answer to the base class handlers.
        networkManager.getPostList(new SimpleListNetworkCallback<>(this));
    }

    @Override
    public void saveStep() {
        // super writes the response MD5, but only for a new list.
        super.saveStep();
        if (hasContentChanged) {
            storageManager.storePostList(contentList);
        }
    }
}
