/*
 * Immutable entry for a playlist change still waiting to reach the server. id and contentType are
 * nullable. A null contentId makes AutoValue's constructor throw NullPointerException.
 */
package com.jaldevan.balthazar.android.core.model.content.podcast;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * A pending playlist change: added when toDelete is false, removed when true.
 */
@AutoValue
public abstract class PodcastToSynchonize {

    @Nullable
    public abstract String id();
    public abstract String contentId();
    @Nullable
    public abstract String contentType();
    public abstract boolean toDelete();

    public static PodcastToSynchonize create(String id, String contentId, String contentType, boolean toDelete) {
        return new AutoValue_PodcastToSynchonize(id, contentId, contentType, toDelete);
    }
}
