/*
 * Synchronization step for events. startStep asks the network for the event list, and saveStep
 * runs the base save before storing that list in static content storage.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

/**
 * Fetches the event list and stores it on save when it changed.
 */
public class EventSynchronizationStep extends SimpleListSynchronizationStep<Event> {

    private final IStaticContentManager storageManager;

    public EventSynchronizationStep(final SynchronizationStepListener listener,
            final NetworkManager networkManager,
            final IStaticContentManager storageManager) {
        super(listener, networkManager);
        this.storageManager = storageManager;
    }

    @Override
    public void startStep() {
        // A SimpleListNetworkCallback built on this step receives the reply.
        networkManager.getEventList(new SimpleListNetworkCallback<>(this));
    }

    @Override
    public void saveStep() {
        super.saveStep();
        // Checked after super.saveStep, so the list is stored only when the inherited
        // hasContentChanged flag is set.
        if (hasContentChanged) {
            storageManager.storeEventList(contentList);
        }
    }
}
