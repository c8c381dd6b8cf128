/*
 * Turns a stored RealmFavorite into the domain Favorite by passing id, contextId and contentType
 * to Favorite.create in that order; a null row maps to null.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFavorite;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;

public class RealmFavoriteMapper implements Mapper<RealmFavorite, Favorite> {

    @Override
    public Favorite map(RealmFavorite realmFavorite) {
        return realmFavorite == null ? null : Favorite.create(realmFavorite.getId(), realmFavorite.getContextId(), realmFavorite.getContentType());
    }
}
