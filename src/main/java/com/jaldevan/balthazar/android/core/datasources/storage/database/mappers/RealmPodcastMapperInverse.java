/*
 * Builds a RealmPodcast from a domain Podcast, the reverse of RealmPodcastMapper; a null Podcast
 * gives null and any other has all three fields copied.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmPodcast;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;

public class RealmPodcastMapperInverse implements Mapper<Podcast, RealmPodcast> {

    @Override
    public RealmPodcast map(Podcast podcast) {
        RealmPodcast realmPodcast = null;
        if (podcast != null) {
            // Made with new, the row is unmanaged until the caller copies it into a Realm.
            realmPodcast = new RealmPodcast();
            realmPodcast.setId(podcast.id());
            realmPodcast.setContextId(podcast.contextId());
            realmPodcast.setContentType(podcast.contentType());
        }
        return realmPodcast;
    }
}
