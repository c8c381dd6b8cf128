package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.util.List;

/**
 * A step that fetches one list through SimpleListNetworkCallback. A new list sets
 * hasContentChanged; saveStep then records the response's MD5, and subclasses store the list.
 */
public abstract class SimpleListSynchronizationStep<T> extends BaseSynchronizationStep {

    final NetworkManager networkManager;

    boolean hasContentChanged;
    List<T> contentList;
    private String jsonMd5;
    private DataCallType dataCallType;

    SimpleListSynchronizationStep(final SynchronizationStepListener listener, final NetworkManager networkManager) {
        super(listener);
        this.networkManager = networkManager;
    }

    void onContentRetrieved(List<T> contentList, String jsonMd5, DataCallType dataCallType) {
        this.hasContentChanged = true;
        this.contentList = contentList;
        this.jsonMd5 = jsonMd5;
        this.dataCallType = dataCallType;
        onListStepDone();
    }

    void onContentNotModified() {
        hasContentChanged = false;
        onListStepDone();
    }

    void onContentError() {
        hasContentChanged = false;
        dispatchStepFailed();
    }

    /**
     * Called once the list is known, new or not modified.
     */
    void onListStepDone() {
        dispatchProgressChanged(100);
        dispatchStepCompleted();
    }

    @Override
    public void saveStep() {
        if (hasContentChanged) {
            networkManager.storeContentCache(jsonMd5, dataCallType);
        }
    }
}
