/*
 * Progression record of a sponsor form. create fixes contentType to null for every instance,
 * unlike the other progressions that set one. content and status are required, context and idsMap
 * optional.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * Whether a sponsor form was filled from a given source (event, sponsor ...).
 */
@AutoValue
public abstract class SponsorFormProgression implements Progression {

    public static SponsorFormProgression create(ContentChild content, ContentChild context, Map<String, String> idsMap, SponsorFormProgressionStatus status) {
        // The null second argument is the contentType property, accepted only because that
        // property is @Nullable.
        return new AutoValue_SponsorFormProgression(content, null, context, idsMap, status);
    }

    @Override
    public abstract ContentChild content();
    @Override
    @Nullable
    public abstract ContentType contentType();
    @Override
    @Nullable
    public abstract ContentChild context();
    @Override
    @Nullable
    public abstract Map<String, String> idsMap();

    public abstract SponsorFormProgressionStatus status();
}
