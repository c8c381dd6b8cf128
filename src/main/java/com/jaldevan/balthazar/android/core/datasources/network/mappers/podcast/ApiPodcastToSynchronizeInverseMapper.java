/*
 * Builds the wire ApiPodcast for a PodcastToSynchonize by copying its id, content id and content
 * type, and a null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.podcast;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.podcast.PodcastToSynchonize;

/**
 * The podcast to send: its id (null when new), content id and content type.
 */
public class ApiPodcastToSynchronizeInverseMapper implements Mapper<PodcastToSynchonize, ApiPodcast> {

    @Override
    public ApiPodcast map(PodcastToSynchonize model) {
        ApiPodcast apiPodcast;
        if (model == null) {
            apiPodcast = null;
        } else {
            apiPodcast = new ApiPodcast();
            apiPodcast.id = model.id();
            // The content id goes in contextId, the field that ApiPodcastListMapper reads back and
            // requires to be non-empty.
            apiPodcast.contextId = model.contentId();
            apiPodcast.contentType = model.contentType();
        }
        return apiPodcast;
    }
}
