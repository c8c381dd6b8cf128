/*
 * Adapts SynchronizationDataNetworkCallback to SimpleListSynchronizationStep by mapping its three
 * outcomes to onContentRetrieved, onContentNotModified and onContentError. Each method reads the
 * step from the weak reference first and does nothing when the step is gone. Several steps, such
 * as media, posts and quizzes, use it for their list fetch.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.SynchronizationDataNetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.retrofit.DataCallType;
import com.jaldevan.balthazar.android.core.model.error.Error;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Hands a list response to its step, held weakly; results for a collected step are dropped.
 */
class SimpleListNetworkCallback<T> implements SynchronizationDataNetworkCallback<List<T>> {

    /**
     * The weak reference keeps a pending network call from holding the step alive.
     */
    private final WeakReference<SimpleListSynchronizationStep<T>> callerWeak;

    SimpleListNetworkCallback(final SimpleListSynchronizationStep<T> caller) {
        this.callerWeak = new WeakReference<>(caller);
    }

    @Override
    public void onSuccess(List<T> response) {
        // The plain success form forwards a null MD5 and call type. The list still counts as new
        // content, so saveStep stores a null MD5.
        onSuccess(response, null, null);
    }

    @Override
    public void onSuccess(List<T> response, String jsonMd5, DataCallType dataCallType) {
        final SimpleListSynchronizationStep<T> caller = callerWeak.get();
        if (caller != null) {
            caller.onContentRetrieved(response, jsonMd5, dataCallType);
        }
    }

    @Override
    public void onContentNotModified() {
        final SimpleListSynchronizationStep<T> caller = callerWeak.get();
        if (caller != null) {
            // Marks the content as unchanged and completes the step without a list.
            caller.onContentNotModified();
        }
    }

    @Override
    public void onError(Error error) {
        final SimpleListSynchronizationStep<T> caller = callerWeak.get();
        if (caller != null) {
            // The error object is dropped; the step just clears its flag and fails.
            caller.onContentError();
        }
    }
}
