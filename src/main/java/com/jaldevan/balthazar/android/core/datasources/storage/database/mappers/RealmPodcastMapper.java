/*
 * Turns a stored RealmPodcast into the domain Podcast by passing id, contextId and contentType to
 * Podcast.create; a null row maps to null.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmPodcast;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;

public class RealmPodcastMapper implements Mapper<RealmPodcast, Podcast> {

    @Override
    public Podcast map(RealmPodcast realmPodcast) {
        return realmPodcast == null ? null : Podcast.create(realmPodcast.getId(), realmPodcast.getContextId(), realmPodcast.getContentType());
    }
}
