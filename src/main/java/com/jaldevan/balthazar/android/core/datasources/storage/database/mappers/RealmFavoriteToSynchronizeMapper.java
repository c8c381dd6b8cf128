/*
 * Turns a pending RealmFavoriteToSynchronize row into a FavoriteToSynchronize, passing id,
 * contentId, contentType and the toDelete flag to its factory in that order; a null row maps to
 * null.
 */
package com.jaldevan.balthazar.android.core.datasources.storage.database.mappers;

import com.jaldevan.balthazar.android.core.datasources.storage.database.databaseModel.RealmFavoriteToSynchronize;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.favorite.FavoriteToSynchronize;

public class RealmFavoriteToSynchronizeMapper implements Mapper<RealmFavoriteToSynchronize, FavoriteToSynchronize> {

    @Override
    public FavoriteToSynchronize map(RealmFavoriteToSynchronize item) {
        return item == null ? null : FavoriteToSynchronize.create(item.getId(), item.getContentId(), item.getContentType(), item.isToDelete());
    }
}
