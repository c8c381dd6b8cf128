/*
 * Builds the wire ApiFavorite for a favorite that is waiting to be synchronized, copying its id,
 * content id and content type; a null model gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.favorite;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;

/**
 * The favorite to send: its id (null when new), content id and content type.
 */
public class ApiFavoriteToSynchronizeInverseMapper implements Mapper<FavoriteToSynchronize, ApiFavorite> {

    @Override
    public ApiFavorite map(FavoriteToSynchronize model) {
        ApiFavorite apiFavorite;
        if (model == null) {
            apiFavorite = null;
        } else {
            apiFavorite = new ApiFavorite();
            apiFavorite.id = model.id();
            // The model's content id travels in the wire field contextId, the same field
            // ApiFavoriteListMapper reads back and filters on.
            apiFavorite.contextId = model.contentId();
            apiFavorite.contentType = model.contentType();
        }
        return apiFavorite;
    }
}
