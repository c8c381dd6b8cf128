/*
 * Uploads the whole progression queue in one request rather than item by item. An empty or null
 * queue completes the step at once. Otherwise the answer decides the outcome: on success the sent
 * list is deleted from the queue and the step completes. On error the step fails and the queue is
 * left as it was. Nothing is fetched, so saving does nothing.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.progression.Progression;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.util.List;

/**
 * Posts the progressions not yet accepted by the server and drops them from the queue once it
 * accepts them. A refusal fails the step, so the server's list does not replace them locally.
 */
public class ProgressionToSynchronizeStep extends BaseSynchronizationStep {

    private final NetworkManager networkManager;
    private final IDynamicContentManager dynamicContentManager;

    public ProgressionToSynchronizeStep(final SynchronizationStepListener listener,
                                        final NetworkManager networkManager,
                                        final IDynamicContentManager dynamicContentManager) {
        super(listener);
        this.networkManager = networkManager;
        this.dynamicContentManager = dynamicContentManager;
    }

    @Override
    public void startStep() {
        // The callback captures this same list, so the delete on success targets exactly the
        // progressions that were sent.
        final List<Progression> progressionList = dynamicContentManager.getProgressionToSynchronizeList();
        // A null queue is treated like an empty one, and no request is made.
        if (progressionList == null || progressionList.isEmpty()) {
            dispatchStepCompleted();
        } else {
            networkManager.postProgressionList(progressionList, new NetworkCallback<Void>() {
                @Override
                public void onSuccess(Void response) {
                    // The queue is cleared before completion is dispatched, so the next step runs
                    // after the local queue has been updated.
                    dynamicContentManager.deleteProgressionToSynchronize(progressionList);
                    dispatchStepCompleted();
                }

                @Override
                public void onError(Error error) {
                    // The error detail is not used. The queue is kept for a later run.
                    dispatchStepFailed();
                }
            });
        }
    }

    @Override
    public void saveStep() {
    }
}
