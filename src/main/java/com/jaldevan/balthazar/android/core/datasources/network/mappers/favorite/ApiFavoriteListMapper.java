/*
 * Maps a whole list of wire favorites to model favorites, skipping null entries and entries with
 * an empty contextId, so the result can be shorter than the input; a null list gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers.favorite;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiFavorite;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorites from API to model. An entry without content id points at nothing and is left out.
 */
public class ApiFavoriteListMapper implements Mapper<List<ApiFavorite>, List<Favorite>> {

    @Override
    public List<Favorite> map(List<ApiFavorite> model) {
        List<Favorite> favoriteList;
        if (model == null) {
            favoriteList = null;
        } else {
            // The list is presized to the input size as an upper bound; for example, three entries
            // with one blank contextId give two favorites.
            favoriteList = new ArrayList<>(model.size());
            for (ApiFavorite apiFavorite : model) {
                if (apiFavorite != null && !TextUtils.isEmpty(apiFavorite.contextId)) {
                    // contextId becomes the favorite's content id, the same field
                    // ApiFavoriteToSynchronizeInverseMapper fills from contentId().
                    favoriteList.add(Favorite.create(apiFavorite.id, apiFavorite.contextId, apiFavorite.contentType));
                }
            }
        }
        return favoriteList;
    }
}
