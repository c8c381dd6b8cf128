/*
 * Builds a RealmFavorite from a domain Favorite, the reverse of RealmFavoriteMapper; a null
 * Favorite gives null and any other has all three fields copied.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFavorite;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.favorite.Favorite;

public class RealmFavoriteMapperInverse implements Mapper<Favorite, RealmFavorite> {

    @Override
    public RealmFavorite map(Favorite favorite) {
        RealmFavorite realmFavorite = null;
        if (favorite != null) {
            // Made with new, the row is unmanaged: nothing is stored until the caller copies it
            // into a Realm.
            realmFavorite = new RealmFavorite();
            realmFavorite.setId(favorite.id());
            realmFavorite.setContextId(favorite.contextId());
            realmFavorite.setContentType(favorite.contentType());
        }
        return realmFavorite;
    }
}
