/*
 * Builds the wire ApiMedia from a model Media by copying each field across and writing the media
 * type as its API value; a null model gives null.
 */
package com.jaldevan.balthazar.android.core.datasources.network.mappers;

import com.jaldevan.balthazar.android.core.datasources.network.entities.content.ApiMedia;
import com.jaldevan.balthazar.android.core.mappers.Mapper;
import com.jaldevan.balthazar.android.core.model.content.media.Media;

/**
 * Turns a model Media back into its wire form. This is the reverse of ApiMediaMapper.
 */
public class ApiMediaInverseMapper implements Mapper<Media, ApiMedia> {

    @Override
    public ApiMedia map(Media model) {
        ApiMedia apiMedia;
        if (model == null) {
            apiMedia = null;
        } else {
            apiMedia = new ApiMedia();
            apiMedia.id = model.id();
            apiMedia.name = model.name();
            apiMedia.title = model.title();
            apiMedia.url = model.url();
            apiMedia.urlCompressed = model.urlCompressed();
            // typeName() must not be null here, because apiValue() is called on it without the
            // null guard that the other inverse mappers put on their types.
            apiMedia.type = model.typeName().apiValue();
            apiMedia.mime = model.mimeType();
            apiMedia.width = model.width();
            apiMedia.height = model.height();
            apiMedia.forceSync = model.forceSync();
        }
        return apiMedia;
    }
}
