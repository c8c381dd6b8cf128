/*
 * Progression for goals the app reports, stored as a key and value instead of a content. Only
 * idsMap, key and value are AutoValue properties. content, contentType and context always return
 * null, so code walking progressions must not assume a content.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * A goal the member reached (see GoalProgressionType): one key and its value, tied to no content.
 */
@AutoValue
public abstract class GoalProgression implements Progression {

    /**
     * key is required and AutoValue throws on null; value and idsMap may be null.
     */
    public static GoalProgression create(Map<String, String> idsMap, String key, String value) {
        return new AutoValue_GoalProgression(idsMap, key, value);
    }

    @Override
    @Nullable
    public abstract Map<String, String> idsMap();

    public abstract String key();

    @Nullable
    public abstract String value();

    @Override
    public ContentChild content() {
        return null;
    }

    @Override
    public ContentType contentType() {
        return null;
    }

    @Override
    public ContentChild context() {
        return null;
    }
}
