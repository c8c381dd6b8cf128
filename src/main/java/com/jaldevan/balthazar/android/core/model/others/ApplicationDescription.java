/*
 * Catalogue entry for an application: title, text, Play Store id and the media shown with it. The
 * media can be read through ContentWithMedia like other content.
 */
package com.jaldevan.balthazar.android.core.model.others;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentWithMedia;

import java.util.List;

/**
 * An app of the catalogue, opened or installed through its Play Store id.
 */
@AutoValue
public abstract class ApplicationDescription implements ContentWithMedia {

    @Override
    public abstract String id();

    @Nullable
    public abstract String title();

    @Nullable
    public abstract String content();

    /**
     * May be null; callers must check it before using it.
     */
    @Nullable
    public abstract String playStoreAppId();

    @Override
    public abstract List<ContentChild> mediaList();

    /**
     * Only id and mediaList are non-nullable, so AutoValue rejects a null in either with a
     * NullPointerException.
     */
    public static ApplicationDescription create(String id, String title, String content, String playStoreAppId,
                                                List<ContentChild> mediaList) {
        return new AutoValue_ApplicationDescription(id, title, content, playStoreAppId, mediaList);
    }
}
