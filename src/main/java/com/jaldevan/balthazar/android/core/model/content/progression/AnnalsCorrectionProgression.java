/*
 * Immutable progression record of one annals correction. create always sets contentType to
 * CORRECTION, so callers cannot choose it. content and status are required, while context, idsMap
 * and grade may be null.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.jaldevan.balthazar.android.core.model.content.ContentChild;
import com.jaldevan.balthazar.android.core.model.content.ContentType;

import java.util.Map;

/**
 * Reading state and self-given grade of an annals correction.
 */
@AutoValue
public abstract class AnnalsCorrectionProgression implements Progression {
    /**
     * Passed second to the generated constructor because AutoValue takes properties in declaration
     * order: content, contentType, context, idsMap, status, grade.
     */
    public static final ContentType CONTENT_TYPE = ContentType.CORRECTION;

    public static AnnalsCorrectionProgression create(ContentChild content, ContentChild context, Map<String, String> idsMap, CourseProgressionStatus status, Float grade) {
        return new AutoValue_AnnalsCorrectionProgression(content, CONTENT_TYPE, context, idsMap, status, grade);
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

    /**
     * Required: a status that failed to parse must be replaced before create, or AutoValue throws
     * NullPointerException.
     */
    public abstract CourseProgressionStatus status();

    /**
     * The grade the member gave himself, null until graded.
     */
    @Nullable
    public abstract Float grade();
}
