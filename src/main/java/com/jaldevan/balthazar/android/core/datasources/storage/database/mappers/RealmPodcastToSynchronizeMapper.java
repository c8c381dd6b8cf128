/*
 * Turns a pending RealmPodcastToSynchronize row into a PodcastToSynchonize, passing id, contentId,
 * contentType and toDelete to its factory in that order; a null row maps to null.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmPodcastToSynchronize;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.podcast.PodcastToSynchonize;

public class RealmPodcastToSynchronizeMapper implements Mapper<RealmPodcastToSynchronize, PodcastToSynchonize> {

    @Override
    public PodcastToSynchonize map(RealmPodcastToSynchronize item) {
        return item == null ? null : PodcastToSynchonize.create(item.getId(), item.getContentId(), item.getContentType(), item.isToDelete());
    }
}
