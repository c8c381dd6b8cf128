/*
 * Starts the post of the offline multi-sponsor selection through FormUtils and completes the step
 * straight after. No callback is passed, so the outcome of the post never affects this step.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;
import com.jaldevan.balthazar.android.core.utils.FormUtils;

/**
 * Posts the sponsors chosen while offline; the list is cleared once the server accepts it. The
 * step does not wait for the answer.
 */
public class MultiSponsorToSynchronizeStep extends BaseSynchronizationStep {

    private final NetworkManager networkManager;
    private final IDynamicContentManager dynamicContentManager;

    public MultiSponsorToSynchronizeStep(final SynchronizationStepListener listener,
                                         final NetworkManager networkManager,
                                         final IDynamicContentManager dynamicContentManager) {
        super(listener);
        this.networkManager = networkManager;
        this.dynamicContentManager = dynamicContentManager;
    }

    @Override
    public void startStep() {
        FormUtils.tryToSynchronizeMultiSponsorForm(dynamicContentManager, networkManager);
        // Completion follows the call as soon as it returns, without waiting for the server's
        // answer. A failed post therefore cannot fail the synchronization.
        dispatchStepCompleted();
    }

    /**
     * Nothing is fetched, so there is nothing to store.
     */
    @Override
    public void saveStep() {
    }
}
