/*
 * Hands the sending of queued forms to FormUtils.tryToSynchronizeForms, with this step as the
 * callback, and turns that callback into step completion. Both the success and the error callback
 * complete the step, so this step never reports a failure, and it stores nothing on save.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.form.FormToSynchronize;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;
import com.jaldevan.balthazar.android.core.utils.FormUtils;

/**
 * Sends the forms queued while offline. A form the server refuses stays queued for a later run
 * and does not stop the synchronization.
 */
public class FormSynchronizationStep extends BaseSynchronizationStep implements FormUtils.FormSynchronizationCallback {

    private final NetworkManager networkManager;
    private final IDynamicContentManager dynamicContentManager;

    public FormSynchronizationStep(final SynchronizationStepListener listener,
                                   final NetworkManager networkManager,
                                   final IDynamicContentManager dynamicContentManager) {
        super(listener);
        this.networkManager = networkManager;
        this.dynamicContentManager = dynamicContentManager;
    }

    @Override
    public void startStep() {
        // The step has no other exit, so it ends only when FormUtils calls onSuccess or onError
        // below.
        FormUtils.tryToSynchronizeForms(dynamicContentManager, networkManager, this);
    }

    /**
     * Nothing is fetched, so there is nothing to store.
     */
    @Override
    public void saveStep() {
    }

    @Override
    public void onSuccess() {
        dispatchStepCompleted();
    }

    @Override
    public void onError(FormToSynchronize formToSynchronize) {
        // The rejected form is ignored here. The step is reported as completed, not failed.
        dispatchStepCompleted();
    }
}
