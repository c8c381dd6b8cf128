/*
 * Turns a wire ApiMedia into the model Media in one Media.create call, copying the fields and
 * resolving the type by its API value; a null input gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiMedia;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.content.media.MediaType;

/**
 * Media from API to model; an unknown type gives MediaType.UNKNOWN.
 */
public class ApiMediaMapper implements Mapper<ApiMedia, Media> {

    @Override
    public Media map(ApiMedia model) {
        Media media;
        if (model == null) {
            media = null;
        } else {
            // forceSync is a nullable Boolean on the wire and is unboxed only when it is non-null,
            // so a null flag becomes false.
            media = Media.create(
                    model.id,
                    model.name,
                    model.title,
                    model.url,
                    model.urlCompressed,
                    MediaType.fromApiValue(model.type),
                    model.mime,
                    model.width,
                    model.height,
                    model.forceSync != null && model.forceSync
            );
        }
        return media;
    }
}
