/*
 * Extends the single-list fetch so that the step completes only after the media files have been
 * handled. startStep requests the media list. When the answer arrives, onListStepDone picks the
 * media that need a file and starts all their downloads at once. onMediumDownloadEnded then counts
 * them down, reports progress, and finally runs the base completion. Downloads that succeed and
 * downloads that fail are counted alike, so a file never fails the step. saveStep writes the list
 * and turns the downloaded temporary files into media.
 */
package com.jaldevan.balthazar.android.core.synchronization.steps;

import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback;
import com.jaldevan.balthazar.android.core.datasources.network.NetworkManager;
import com.jaldevan.balthazar.android.core.datasources.storage.IStaticContentManager;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.error.Error;
import com.jaldevan.balthazar.android.core.synchronization.SynchronizationStepListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the media list, then downloads every medium that has no local file yet (only those
 * flagged forceSync when onlyForceSyncMedias) into the temporary location. A failed download is
 * left for a later run. On save the list is stored and the downloaded files become media.
 */
public class MediaSynchronizationStep extends SimpleListSynchronizationStep<Media> {

    private final IStaticContentManager storageManager;
    private final boolean onlyForceSyncMedias;
    /**
     * Both counters are set in onListStepDone. The remaining count drops by one for each download
     * that ends, whether it succeeded or failed.
     */
    private int mediaToDownloadCount;
    private int remainingMediaToDownloadCount;

    public MediaSynchronizationStep(final SynchronizationStepListener listener,
                                    final NetworkManager networkManager,
                                    final IStaticContentManager storageManager,
                                    final boolean onlyForceSyncMedias) {
        super(listener, networkManager);
        this.storageManager = storageManager;
        this.onlyForceSyncMedias = onlyForceSyncMedias;
    }

    @Override
    public void startStep() {
        networkManager.getMediaList(new SimpleListNetworkCallback<>(this));
    }

    @Override
    void onListStepDone() {
        // For a not-modified answer the stored list is scanned instead, so media whose file is
        // still missing from an earlier run are fetched again.
        final List<Media> mediaList = hasContentChanged ? contentList : storageManager.getStoredMedias();
        final List<Media> mediaToDownload = new ArrayList<>();
        if (mediaList != null) {
            for (Media media : mediaList) {
                // Null entries are skipped, and a medium whose final file already exists is not
                // downloaded again.
                if (media != null && (!onlyForceSyncMedias || media.forceSync())
                        && !storageManager.getMediumFile(media).exists()) {
                    mediaToDownload.add(media);
                }
            }
        }
        mediaToDownloadCount = mediaToDownload.size();
        remainingMediaToDownloadCount = mediaToDownloadCount;
        // With nothing to download the base completion runs at once; otherwise it runs from the
        // last download callback.
        if (mediaToDownloadCount == 0) {
            super.onListStepDone();
        } else {
            // One callback object serves every download. It holds this step weakly, so downloads
            // that end after the step is collected report nothing.
            final MediaDownloadNetworkCallback callback = new MediaDownloadNetworkCallback(this);
            for (Media media : mediaToDownload) {
                // Files land in the temporary location. storeTemporaryFilesAsMedia on save makes
                // them media.
                networkManager.downloadFile(media.downloadUrl(), storageManager.getTemporaryMediumFile(media), callback);
            }
        }
    }

    /**
     * synchronized so that download callbacks ending together cannot lose a decrement of the
     * shared counter.
     */
    private synchronized void onMediumDownloadEnded() {
        remainingMediaToDownloadCount--;
        if (remainingMediaToDownloadCount == 0) {
            // super is needed here, because this class's own override would scan the list and
            // start the downloads again.
            super.onListStepDone();
        } else {
            // Integer percent of finished downloads. With 3 downloads, the first to end gives (3 -
            // 2) * 100 / 3 = 33 and the second gives 66. The third goes through the base
            // completion, which reports 100.
            dispatchProgressChanged((mediaToDownloadCount - remainingMediaToDownloadCount) * 100 / mediaToDownloadCount);
        }
    }

    @Override
    public void saveStep() {
        // super records the list MD5, but only when the list changed.
        super.saveStep();
        if (hasContentChanged) {
            storageManager.storeMediaList(contentList);
        }
        // Runs even for an unchanged list, because downloads also happen when the list was not
        // modified.
        storageManager.storeTemporaryFilesAsMedia();
    }

    private static class MediaDownloadNetworkCallback implements NetworkCallback<Void> {

        private final WeakReference<MediaSynchronizationStep> callerWeak;

        private MediaDownloadNetworkCallback(final MediaSynchronizationStep caller) {
            this.callerWeak = new WeakReference<>(caller);
        }

        @Override
        public void onSuccess(Void response) {
            onDownloadEnded();
        }

        @Override
        public void onError(Error error) {
            onDownloadEnded();
        }

        /**
         * Success and error both land here, so a failed download still counts toward completion.
         */
        private void onDownloadEnded() {
            final MediaSynchronizationStep caller = callerWeak.get();
            if (caller != null) {
                caller.onMediumDownloadEnded();
            }
        }
    }
}
