/*
 * Converts wire podcasts to model podcasts, and a null list gives null. Entries that are null or
 * have an empty contextId are skipped. For example, a podcast with contextId "a" followed by one
 * with contextId "" yields only the first.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.podcast;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiPodcast;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.podcast.Podcast;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Podcasts from API to model. An entry without content id points at nothing and is left out.
 */
public class ApiPodcastListMapper implements Mapper<List<ApiPodcast>, List<Podcast>> {

    @Override
    public List<Podcast> map(List<ApiPodcast> model) {
        List<Podcast> podcastList;
        if (model == null) {
            podcastList = null;
        } else {
            podcastList = new ArrayList<>(model.size());
            for (ApiPodcast apiPodcast : model) {
                // The emptiness check uses the project's TextUtils, which also covers a null
                // contextId.
                if (apiPodcast != null && !TextUtils.isEmpty(apiPodcast.contextId)) {
                    // The wire field contextId carries the content id, which is where
                    // ApiPodcastToSynchronizeInverseMapper writes contentId.
                    podcastList.add(Podcast.create(apiPodcast.id, apiPodcast.contextId, apiPodcast.contentType));
                }
            }
        }
        return podcastList;
    }
}
