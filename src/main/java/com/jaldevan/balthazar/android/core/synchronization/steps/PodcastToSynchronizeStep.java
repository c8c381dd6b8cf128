/*
 * Replays podcast additions and removals queued while offline, one server call per queued entry,
 * on top of UploadListSynchronizationStep. The base class reads the queue, calls upload for each
 * entry, and counts the answers through UploadCallback to complete or fail the step. This class
 * chooses the server call and clears the local queue entry only inside onUploaded, which runs only
 * for an accepted answer. A refused or failed entry therefore stays queued for a later run.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.datasources.storage.IDynamicContentManager;
import com.jaldevan.balthazar.android.core.model.content.podcast.PodcastToSynchonize;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.util.List;

/**
 * Sends the podcasts added or removed while offline. An added one gets the server's id.
 */
public class PodcastToSynchronizeStep extends UploadListSynchronizationStep<PodcastToSynchonize> {

    private final NetworkManager networkManager;
    private final IDynamicContentManager dynamicContentManager;

    public PodcastToSynchronizeStep(final SynchronizationStepListener listener,
                                    final NetworkManager networkManager,
                                    final IDynamicContentManager dynamicContentManager) {
        super(listener);
        this.networkManager = networkManager;
        this.dynamicContentManager = dynamicContentManager;
    }

    @Override
    List<PodcastToSynchonize> getItemsToUpload() {
        // A null queue counts as zero items in the base class, which then completes the step at
        // once.
        return dynamicContentManager.getPodcastToSynchronizeList();
    }

    @Override
    void upload(final PodcastToSynchonize item) {
        // Entries not flagged toDelete are sent as additions, flagged ones as removals.
        if (!item.toDelete()) {
            networkManager.addPodcast(item, new UploadCallback<ApiPodcast>() {
                @Override
                void onUploaded(ApiPodcast body) {
                    // The server's ApiPodcast is written back before the queue entry is dropped,
                    // so the local podcast ends up with the server's id.
                    dynamicContentManager.updatePodcastId(body);
                    dynamicContentManager.removePodcastToSynchronize(item.contentId());
                }
            });
        } else {
            networkManager.removePodcast(item, new UploadCallback<Void>() {
                @Override
                void onUploaded(Void body) {
                    // Removal has no body, so only the queue entry goes. Unlike favourites, it is
                    // matched by content id alone.
                    dynamicContentManager.removePodcastToSynchronize(item.contentId());
                }
            });
        }
    }
}
