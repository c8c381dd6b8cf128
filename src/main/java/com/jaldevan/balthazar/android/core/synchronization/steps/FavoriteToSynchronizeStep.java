/*
 * Replays favourite changes queued while offline, one server call per queued entry, on top of
 * UploadListSynchronizationStep. The base class reads the queue through getItemsToUpload and calls
 * upload for each entry. It counts the answers through UploadCallback and decides whether the step
 * completes or fails. This class only picks the server call and says what to clear locally once
 * the server accepts an entry. Because clearing happens only inside onUploaded, an entry that is
 * refused or never reaches the server stays queued.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.util.List;

/**
 * Sends the favourites added or removed while offline. An added one gets the server's id.
 */
public class FavoriteToSynchronizeStep extends UploadListSynchronizationStep<FavoriteToSynchronize> {

    private final NetworkManager networkManager;
    private final IDynamicContentManager dynamicContentManager;

    public FavoriteToSynchronizeStep(final SynchronizationStepListener listener,
                                     final NetworkManager networkManager,
                                     final IDynamicContentManager dynamicContentManager) {
        super(listener);
        this.networkManager = networkManager;
        this.dynamicContentManager = dynamicContentManager;
    }

    @Override
    List<FavoriteToSynchronize> getItemsToUpload() {
        // The queue is read again at each startStep. The base class treats a null list as zero
        // items and completes the step at once.
        return dynamicContentManager.getFavoriteToSynchronizeList();
    }

    @Override
    void upload(final FavoriteToSynchronize item) {
        // toDelete selects the server call: unflagged entries are sent as additions, flagged ones
        // as removals.
        if (!item.toDelete()) {
            networkManager.addFavorite(item, new UploadCallback<ApiFavorite>() {
                @Override
                void onUploaded(ApiFavorite body) {
                    // The server's ApiFavorite is written back before the queue entry is dropped,
                    // so the stored favourite carries the server's id.
                    dynamicContentManager.updateFavoriteId(body);
                    dynamicContentManager.removeFavoriteToSynchronize(item.contentId(), item.contentType());
                }
            });
        } else {
            networkManager.removeFavorite(item, new UploadCallback<Void>() {
                @Override
                void onUploaded(Void body) {
                    // A removal returns no body, so only the queue entry is cleared. It is matched
                    // by content id and content type together.
                    dynamicContentManager.removeFavoriteToSynchronize(item.contentId(), item.contentType());
                }
            });
        }
    }
}
