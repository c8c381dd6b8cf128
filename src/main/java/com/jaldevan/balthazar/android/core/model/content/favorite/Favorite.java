package com.jaldevan.balthazar.android.core.model.content.favorite;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * A category (contextId) the member marked as favorite, as a course or a quiz ("course" or "quiz" in
 * contentType). The id is the server's and stays null until the favorite is synchronized.
 */
@AutoValue
public abstract class Favorite {

    @Nullable
    public abstract String id();
    public abstract String contextId();
    @Nullable
    public abstract String contentType();

    public static Favorite create(String id, String contextId, String contentType) {
        return new AutoValue_Favorite(id, contextId, contentType);
    }
}
