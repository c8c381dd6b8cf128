package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends every pending item at once; completes when all have answered, or fails if any was
 * refused, so the server's list is not fetched over pending changes.
 */
abstract class UploadListSynchronizationStep<T> extends BaseSynchronizationStep {

    private int itemCount;
    private int remainingItemCount;
    private boolean hasUploadFailed;

    UploadListSynchronizationStep(final SynchronizationStepListener listener) {
        super(listener);
    }

    abstract List<T> getItemsToUpload();

    /**
     * Sends one item with an UploadCallback.
     */
    abstract void upload(T item);

    @Override
    public void startStep() {
        final List<T> items = getItemsToUpload();
        itemCount = items == null ? 0 : items.size();
        remainingItemCount = itemCount;
        hasUploadFailed = false;
        if (itemCount == 0) {
            dispatchStepCompleted();
        } else {
            for (T item : items) {
                upload(item);
            }
        }
    }

    @Override
    public void saveStep() {
    }

    synchronized void onItemUploaded(boolean success) {
        hasUploadFailed |= !success;
        remainingItemCount--;
        if (remainingItemCount > 0) {
            dispatchProgressChanged((itemCount - remainingItemCount) * 100 / itemCount);
        } else if (hasUploadFailed) {
            dispatchStepFailed();
        } else {
            dispatchStepCompleted();
        }
    }

    /**
     * onUploaded runs with the body of an accepted upload, before the item is counted.
     */
    abstract class UploadCallback<R> implements Callback<R> {

        abstract void onUploaded(R body);

        @Override
        public void onResponse(Call<R> call, Response<R> response) {
            if (response.isSuccessful()) {
                onUploaded(response.body());
            }
            onItemUploaded(response.isSuccessful());
        }

        @Override
        public void onFailure(Call<R> call, Throwable t) {
            onItemUploaded(false);
        }
    }
}
