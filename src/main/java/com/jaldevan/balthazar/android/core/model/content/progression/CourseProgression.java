/*
 * Immutable Progression record for a course. create fixes contentType to COURSE, so callers pass
 * only content, context, the ids map and a status. AutoValue rejects null for content, context and
 * status, while contentType and idsMap may be null.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

@AutoValue
public abstract class CourseProgression implements Progression {
    /**
     * Single source of the type tag that create stores in every instance it builds.
     */
    public static final ContentType CONTENT_TYPE = ContentType.COURSE;

    public static CourseProgression create(ContentChild content, ContentChild context,
                                           Map<String, String> idsMap, CourseProgressionStatus status) {
        return new AutoValue_CourseProgression(content, CONTENT_TYPE, context, idsMap, status);
    }

    @Override
    public abstract ContentChild content();
    @Override
    @Nullable
    public abstract ContentType contentType();
    @Override
    public abstract ContentChild context();
    @Override
    @Nullable
    public abstract Map<String, String> idsMap();

    public abstract CourseProgressionStatus status();
}
