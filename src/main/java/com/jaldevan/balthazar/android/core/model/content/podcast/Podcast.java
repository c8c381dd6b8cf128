package com.jaldevan.balthazar.android.core.model.content.podcast;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * A category (contextId) the member added to his playlist. The id is the server's and stays null until the
 * podcast is synchronized.
 */
@AutoValue
public abstract class Podcast {

    @Nullable
    public abstract String id();
    public abstract String contextId();
    @Nullable
    public abstract String contentType();

    public static Podcast create(String id, String contextId, String contentType) {
        return new AutoValue_Podcast(id, contextId, contentType);
    }
}
