package com.jaldevan.balthazar.android.core.model.content.media;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.Content;
import com.jaldevan.balthazar.android.core.utils.TextUtils;

/**
 * A downloadable file (image, sound, document). Its local copy is named by its id.
 */
@AutoValue
public abstract class Media implements Content, Parcelable {

    @Override
    public abstract String id();

    @Nullable
    public abstract String name();
    @Nullable
    public abstract String title();
    @Nullable
    public abstract String url();
    @Nullable
    public abstract String urlCompressed();
    public abstract MediaType typeName();
    @Nullable
    public abstract String mimeType();
    @Nullable
    public abstract Integer width();
    @Nullable
    public abstract Integer height();
    /**
     * A media the app needs before any content, downloaded even by the light synchronization.
     */
    public abstract boolean forceSync();

    public static Media create(String id, String name, String title, String url, String urlCompressed, MediaType typeName, String mimeType, Integer width, Integer height, boolean forceSync) {
        return new AutoValue_Media(id, name, title, url, urlCompressed, typeName, mimeType, width, height, forceSync);
    }

    /**
     * The compressed copy when the server made one, otherwise the original.
     */
    public String downloadUrl() {
        return TextUtils.isEmpty(urlCompressed()) ? url() : urlCompressed();
    }
}
